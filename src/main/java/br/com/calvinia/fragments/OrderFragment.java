/*
 * Lists the user's orders for one group, which is passed in as a fragment argument.
 */
package br.com.calvinia.fragments;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import br.com.calvinia.R;
import br.com.calvinia.adapters.MyOrdersAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_order)
public class OrderFragment extends Fragment {

    @FragmentArg String group;

    @ViewById ListView ordersList;

    @Bean MyOrdersAdapter adapter;

    /**
     * The adapter is filled for the group before it is attached to the list.
     */
    @AfterViews void afterViews(){
        adapter.updateAdapter(group);
        ordersList.setAdapter(adapter);
    }


}
