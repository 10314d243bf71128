/*
 * Row for one saved credit card: bind stores the card and shows the drawable CreditCardHolders
 * picks for its flag beside its masked number, and the remove button opens a
 * DeleteCreditCardDialog_ for the card last bound, shown on the hosting BaseActivity.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.CreditCardHolders;
import br.com.calvinia.dialog.DeleteCreditCardDialog_;
import br.com.calvinia.rest.model.CreditCardVO;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_mycards_item)
public class MyCreditCardItemView extends LinearLayout {

    @ViewById
    ImageView accountCardsHolder;

    @ViewById
    TextView accountCardsNumber;

    /**
     * Cast once at construction, so a Context that is not a BaseActivity fails with
     * ClassCastException here rather than at click time.
     */
    private final BaseActivity activity;
    private CreditCardVO creditCardVO;

    public MyCreditCardItemView(Context context) {
        super(context);
        activity = (BaseActivity) context;
    }

    public MyCreditCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
    }

    /**
     * Returns this so an adapter can bind and return the row in one expression; must follow
     * inflation, as the view fields are null before it.
     */
    public MyCreditCardItemView bind(CreditCardVO creditCardVO) {
        this.creditCardVO = creditCardVO;

        accountCardsHolder.setBackgroundResource(CreditCardHolders.drawableForName(creditCardVO.getFlag()));
        accountCardsNumber.setText(creditCardVO.getMask());

        return this;
    }

    @Click(R.id.action_remove)
    void remove() {
        // Hands over the card from the latest bind, so a reused row removes the card it now shows;
        // before any bind it passes null.
        DeleteCreditCardDialog_
                .builder()
                .creditCardVO(creditCardVO)
                .build().show(activity);
    }
}
