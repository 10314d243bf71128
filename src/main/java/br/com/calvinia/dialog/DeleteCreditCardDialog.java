/*
 * Yes/no confirmation for deleting a saved credit card. On yes, the card passed as a fragment
 * argument goes to the injected credit-card controller for removal.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.controller.MyCreditCardController;
import br.com.calvinia.dialog.api.BaseTwoButtonDialog;
import br.com.calvinia.rest.model.CreditCardVO;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.dialog_info_2_buttons)
public class DeleteCreditCardDialog extends BaseTwoButtonDialog {

    @Bean
    MyCreditCardController creditCardController;

    @FragmentArg
    CreditCardVO creditCardVO;

    @Override
    protected int infoStringId() {
        return R.string.creditcard_delete;
    }

    @Override
    protected int titleStringId() {
        return R.string.creditcard_title;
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
     * Only the yes button acts here; the no button is left to the base class.
     */
    @Override
    protected void performOk() {
        creditCardController.removeCreditCard(creditCardVO);
    }
}
