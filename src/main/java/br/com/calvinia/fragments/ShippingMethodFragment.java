/*
 * Shows a checkout's shipping methods as a list of row views. setActivity must be called before
 * updateUI, because each row is built with the stored activity as its context. updateUI clears the
 * list before refilling it, so calling it again replaces the rows instead of adding to them.
 */
package br.com.calvinia.fragments;

import android.widget.LinearLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.fragments.api.BaseFragment;
import br.com.calvinia.rest.model.Checkout;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.view.custom.ShippingMethodItemView;
import br.com.calvinia.view.custom.ShippingMethodItemView_;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_checkout_shipping)
public class ShippingMethodFragment extends BaseFragment {

    /**
     * Context for building rows. It stays null until setActivity is called.
     */
    BaseActivity activity;

    @ViewById
    LinearLayout shippingList;

    private List<ShippingMethod> shippingMethods;


    public void updateUI(Checkout checkout) {
        shippingMethods = checkout.getShippingMethods();
        shippingList.removeAllViews();

        for (ShippingMethod shippingMethod : shippingMethods) {

            // Each method gets its own new row view bound to its data.
            final ShippingMethodItemView itemView =
                    ShippingMethodItemView_.build(activity).bind(shippingMethod);

            shippingList.addView(itemView);

        }
    }

    public void setActivity(BaseActivity activity){
        this.activity = activity;
    }

}
