/*
 * Generic list picker whose entries come from the form input type argument (catalog sort orders or
 * states) or, for other types, from an adapter the caller sets. Choosing an entry passes the click
 * to the registered listener and closes the dialog. The adapter and the listener are read when the
 * views are bound, so setAdapter and withOnItemSelectedListener must be called before the dialog
 * is shown.
 */
package br.com.calvinia.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.calvinia.R;
import br.com.calvinia.constants.FormInputType;
import br.com.calvinia.dialog.api.BaseDialogFragment;
import br.com.calvinia.rest.model.Address;
import br.com.calvinia.utils.CatalogOrder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_list)
public class ListDialog extends BaseDialogFragment {

    @FragmentArg
    FormInputType type;

    @ViewById
    ListView dialogList;

    private ArrayAdapter<String> adapter;
    private AdapterView.OnItemClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @AfterViews
    void setupAdapter(){
        FragmentActivity activity = (FragmentActivity)getActivity();
        // With no type, or a type outside these two cases, the caller's adapter is kept and may be
        // null. The two handled types replace it.
        if(type != null)
            switch (type){
                case CATALOG_ORDER:
                    adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, CatalogOrder.getAllStrings(activity));
                    break;
                case STATE:
                    adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Address.Region.allStates());
                    break;
            }
        dialogList.setAdapter(adapter);
        // Without a listener the rows get no click handler, so choosing one does nothing and the
        // dialog stays open.
        if(listener != null){
            dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onItemClick(parent, view, position, id);
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns this, so the call can be chained right after the dialog is built.
     */
    public ListDialog withOnItemSelectedListener(AdapterView.OnItemClickListener listener){
        this.listener = listener;
        return this;
    }

    public ListView getDialogList(){
        return this.dialogList;
    }

    public ArrayAdapter<String> getAdapter(){
        return this.adapter;
    }

    public void setAdapter(ArrayAdapter<String> adapter){
        this.adapter = adapter;
    }
}
