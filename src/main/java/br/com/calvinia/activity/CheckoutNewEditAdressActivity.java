/*
 * Checkout-styled address form that reuses NewEditAdressActivity with its own layout, a tracking
 * name chosen by edit or new mode, and a custom entry animation.
 */
package br.com.calvinia.activity;

import br.com.calvinia.R;
import br.com.calvinia.constants.Activities;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_checkout_address_edit)
public class CheckoutNewEditAdressActivity extends NewEditAdressActivity {


    @Override
    public String activityNameForTracking() {
        return isEditAddress ? Activities.CHECKOUT_ADDRESS_EDIT.identifier() : Activities.CHECKOUT_ADDRESS_NEW.identifier();
    }
    @AfterViews
    void afterViews(){
        // Replaces the default transition when this screen opens.
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
    }
}
