/*
 * Two-button notice that the product is already in the cart, letting the user keep shopping or go
 * on to finish the purchase.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.activity.CartActivity_;
import br.com.calvinia.dialog.api.BaseTwoButtonDialog;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_info_2_buttons)
public class AlreadyInCartDialog extends BaseTwoButtonDialog {


    @Override
    protected int infoStringId() {
        return R.string.dialog_product_already_in_cart;
    }

    @Override
    protected int cancelStringId() {
        return R.string.cart_diallog_continue_buy;
    }

    @Override
    protected int okStringId() {
        return R.string.cart_dialog_finallize;
    }

    /**
     * Opens the cart screen from the host activity through the generated intent builder; the other
     * button is left to the base class.
     */
    @Override
    protected void performOk() {
        CartActivity_.intent(activity).start();
    }
}
