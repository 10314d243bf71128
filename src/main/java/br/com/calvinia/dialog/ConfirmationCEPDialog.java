/*
 * Asks, after an entered CEP was not found, whether to correct it or fill in the address by hand,
 * and hands the choice back to the host address-edit activity. Back presses and outside taps don't
 * close it, so one of the two buttons has to be chosen.
 */
package br.com.calvinia.dialog;

import android.os.Bundle;

import br.com.calvinia.R;
import br.com.calvinia.activity.NewEditAdressActivity;
import br.com.calvinia.dialog.api.BaseTwoButtonDialog;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoredWhenDetached;

@EFragment(R.layout.dialog_info_2_buttons)
public class ConfirmationCEPDialog extends BaseTwoButtonDialog {

    /**
     * Must be non-null, since String.concat in infoString throws NullPointerException on a null
     * argument.
     */
    @FragmentArg
    String cep;

    @Override
    protected int infoStringId() {
        return 0;
    }

    @Override
    protected String infoString() {
        return "O CEP ".concat(cep).concat(" não foi encontrado. Deseja corrigir o CEP ou " +
                "preencher o endereço manualmente?");
    }

    @Override
    protected int titleStringId() {
        return R.string.account_address_cep_confirmation_title;
    }

    @Override
    protected int okStringId() {
        return R.string.correct;
    }

    @Override
    protected int cancelStringId() {
        return R.string.fill;
    }

    /**
     * Skipped while the fragment is detached. Otherwise the host must be a NewEditAdressActivity,
     * or the cast throws; the same holds for performCancel.
     */
    @Override
    @IgnoredWhenDetached
    protected void performOk() {
        ((NewEditAdressActivity)activity).changeCEP();
    }

    @Override
    @IgnoredWhenDetached
    protected void performCancel() {
        ((NewEditAdressActivity)activity).fillAddressManual();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }
}
