/*
 * Explains how to look up a CEP and offers to open a lookup page in a browser. The button roles
 * are swapped: the OK slot carries the cancel label and only dismisses, while the cancel slot
 * carries the find label and opens the page. It is not cancelable, so a button has to be pressed.
 */
package br.com.calvinia.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import br.com.calvinia.R;
import br.com.calvinia.dialog.api.BaseTwoButtonDialog;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;

@EFragment(R.layout.dialog_info_2_buttons)
public class RedirecFindCEPDialog extends BaseTwoButtonDialog {

    /**
     * The text comes from infoString below instead of from a resource id.
     */
    @Override
    protected int infoStringId() {
        return 0;
    }

    @Override
    protected String infoString() {
        return getString(R.string.account_address_cep_redirect_content);
    }

    @Override
    protected int titleStringId() {
        return R.string.account_address_cep_redirect_title;
    }

    @Override
    protected int okStringId() {
        return R.string.cancel;
    }

    @Override
    protected int cancelStringId() {
        return R.string.find_cep;
    }

    @Override
    @IgnoredWhenDetached
    protected void performOk() {
        dismiss();
    }

    @Override
    @IgnoredWhenDetached
    protected void performCancel() {
        // startActivity throws ActivityNotFoundException if no installed app handles ACTION_VIEW
        // for this web URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://m.correios.com.br/movel/buscaCep.do"));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }
}
