/*
 * Lists and removes the customer's saved cards with the session token, off the main thread. Both
 * calls return a card list, which updateCreditCards shows on the UI thread in MyCardsActivity, the
 * required host, after hiding the dialog.
 */
package br.com.calvinia.controller;

import br.com.calvinia.activity.MyCardsActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.CreditCardVO;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Saved credit cards; listing and removal both answer with the cards left.
 */
@EBean
public class MyCreditCardController extends BaseController {

    @Background
    public void loadCreditCards() {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                updateCreditCards(https().getCreditCards(prefs().sessionToken().get()));
            }
        });
    }

    @Background
    public void removeCreditCard(final CreditCardVO creditCard) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                // Only the card's id is sent; the answer replaces the whole list on screen, so no
                // local removal is needed.
                updateCreditCards(https().removeCreditCards(prefs().sessionToken().get(), creditCard.getId()));
            }
        });
    }

    @UiThread
    void updateCreditCards(List<CreditCardVO> creditCards) {
        activity.hideDialog();
        ((MyCardsActivity) activity).updateUI(creditCards);
    }
}
