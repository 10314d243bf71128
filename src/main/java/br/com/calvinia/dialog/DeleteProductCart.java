/*
 * Yes/no confirmation for removing an item from the cart; on yes, the hosting cart activity
 * removes the item passed as a fragment argument.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.activity.CartActivity;
import br.com.calvinia.dialog.api.BaseTwoButtonDialog;
import br.com.calvinia.rest.model.CartItem;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.dialog_info_2_buttons)
public class DeleteProductCart extends BaseTwoButtonDialog {

    @FragmentArg
    CartItem cartItem;

    @Override
    protected int infoStringId() {
        return R.string.cart_delete_text;
    }

    @Override
    protected int titleStringId() {
        return R.string.cart_delete_title;
    }

    @Override
    protected int okStringId() {
        return R.string.yes;
    }

    @Override
    protected int cancelStringId() {
        return R.string.no;
    }

    /**
     * The host must be a CartActivity, or the cast throws.
     */
    @Override
    protected void performOk() {
        ((CartActivity)activity).removeItem(cartItem);
    }
}
