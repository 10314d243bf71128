/*
 * Simple info dialog asking the user to sign in to use the wishlist, with its text taken from a
 * string resource and an optional handler run on OK.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;

import java.io.Serializable;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.dialog_info)
public class RegisterDialog extends SimpleDialog{

    @StringRes(R.string.dialog_wishlist_login)
    String wishlistLogin;

    @FragmentArg
    OnOkHandler handler;

    @Override
    protected void performOk() {
        if(handler != null)
            handler.doOnOk();
    }

    @Override
    protected String infoMessage() {
        return wishlistLogin;
    }

    @Override
    protected String titleMessage() {
        return "Mensagem";
    }

    /**
     * Serializable so an instance can be stored in the fragment arguments; everything it
     * references must be serializable too.
     */
    public interface OnOkHandler extends Serializable {
        public void doOnOk();
    }
}
