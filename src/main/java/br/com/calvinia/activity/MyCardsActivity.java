/*
 * Lists the user's saved credit cards, or shows an empty layout when there are none. afterViews
 * asks MyCreditCardController to load the cards. updateUI takes the list it is given, attaches the
 * adapter and passes the cards to it.
 */
package br.com.calvinia.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseMyAccountActivity;
import br.com.calvinia.adapters.MyCardsAdapter;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.controller.MyCreditCardController;
import br.com.calvinia.rest.model.CreditCardVO;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_account_mycards)
public class MyCardsActivity extends BaseMyAccountActivity {

    @ViewById
    ListView cardsList;
    @ViewById
    RelativeLayout accountCardsEmptyLayout;
    @StringRes
    String activityTitleMycards;

    @Bean
    MyCardsAdapter adapter;
    @Bean
    MyCreditCardController myCreditCardController;

    @Override
    public String activityNameForTracking() {
        return Activities.MY_CARDS.identifier();
    }

    @AfterViews
    void afterViews(){
        myCreditCardController.loadCreditCards();
    }

    public void updateUI(List<CreditCardVO> creditCards){
        // The adapter is attached before the empty check, so the list has it even on the empty
        // path.
        cardsList.setAdapter(adapter);
        // A null list is treated the same as an empty one, and the adapter is then given no cards.
        if(creditCards == null || creditCards.size() == 0) {
            showEmptyLayout();
            return;
        }
        adapter.setCreditCards(creditCards);
    }

    /**
     * Hides the list and shows the empty layout; nothing in this class shows the list again.
     */
    private void  showEmptyLayout(){
        cardsList.setVisibility(View.GONE);
        accountCardsEmptyLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    public String getToolBarTitle() {
        return activityTitleMycards;
    }
}
