/*
 * Builds the checkout credit-card row by extending CreditCardItemView. The constructor loads the
 * strings, month array, Finance_ and Trigger_ instances, and registers the view with its own
 * notifier. onFinishInflate is called either by the build methods or by the framework after XML
 * inflation. It inflates item_checkout_creditcard_payment_method into the view once and fires
 * onViewChanged. onViewChanged binds the card fields by id, routes clicks, focus changes and
 * card-number edits to handlers in CreditCardItemView, and ends with afterViews.
 */
package br.com.calvinia.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.tracking.Trigger_;
import br.com.calvinia.utils.Finance_;
import br.com.calvinia.utils.MaskedEditText;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("DefaultLocale")
public final class CreditCardItemView_ extends CreditCardItemView implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so the layout is inflated and views bound only once,
     * whether that call comes from a build method or from the framework after XML inflation; later
     * calls only reach the superclass.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Collects the listeners registered during init_; its notifyViewChanged hands this view to
     * onViewChanged once the layout's children exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CreditCardItemView_(Context context) {
        super(context);
        init_();
    }

    public CreditCardItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CreditCardItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * No inflater calls onFinishInflate for a view made in code, so it is called here; that way
     * the children are bound and afterViews has run before the view is returned. The other two
     * build overloads work the same way.
     */
    public static CreditCardItemView build(Context context, AttributeSet attrs, int defStyle) {
        CreditCardItemView_ view = new CreditCardItemView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflating with this view as root makes the layout's children its own, so the
            // findViewById calls in onViewChanged find them on this view.
            inflate(getContext(), R.layout.item_checkout_creditcard_payment_method, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // While the constructor runs, the static current notifier is swapped for this view's own,
        // so the registration below lands on onViewChangedNotifier_. The previous notifier is
        // restored at the end, so a parent view still under construction keeps its own listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Strings and the month array are read in the constructor, before any inflation, so they
        // are set before afterViews or any view callback can use them.
        Resources resources_ = getContext().getResources();
        this.dialogErrorTitle = resources_.getString(R.string.dialog_error_title);
        this.checkoutCreditcartDialogErrorMessage = resources_.getString(R.string.checkout_creditcart_dialog_error_message);
        this.paymentCcTitle = resources_.getString(R.string.payment_cc_title);
        this.monthOptions = resources_.getStringArray(R.array.month_options);
        this.finance = Finance_.getInstance_(getContext());
        this.trigger = Trigger_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CreditCardItemView build(Context context, AttributeSet attrs) {
        CreditCardItemView_ view = new CreditCardItemView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static CreditCardItemView build(Context context) {
        CreditCardItemView_ view = new CreditCardItemView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the inflated layout has no view with that id; each listener
        // below is attached only after its view was found.
        dinersCard = (ImageView) hasViews.findViewById(R.id.diners_card);
        visaCard = (ImageView) hasViews.findViewById(R.id.visa_card);
        newCreditcardLayout = (LinearLayout) hasViews.findViewById(R.id.new_creditcard_layout);
        paymentCcSaveCard = (CheckBox) hasViews.findViewById(R.id.payment_cc_save_card);
        masterCard = (ImageView) hasViews.findViewById(R.id.master_card);
        paymentCcInstallment = (Button) hasViews.findViewById(R.id.payment_cc_installment);
        cardNumber = (MaskedEditText) hasViews.findViewById(R.id.card_number);
        cardValidateDate = (MaterialEditText) hasViews.findViewById(R.id.card_validate_date);
        cardCvv = (MaterialEditText) hasViews.findViewById(R.id.card_cvv);
        cardOwner = (MaterialEditText) hasViews.findViewById(R.id.card_owner);
        paymentOption = (RadioButton) hasViews.findViewById(R.id.payment_option);
        if (cardValidateDate != null) {
            cardValidateDate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreditCardItemView_.this.clickedExpirationDate();
                }

            });
            cardValidateDate.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    CreditCardItemView_.this.selectCardValidateDate(view, hasFocus);
                }

            });
        }
        if (paymentCcInstallment != null) {
            paymentCcInstallment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    CreditCardItemView_.this.onClickInstallments();
                }

            });
        }
        if (cardOwner != null) {
            cardOwner.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    CreditCardItemView_.this.focusChangeCardOwner(view, hasFocus);
                }

            });
        }
        if (cardCvv != null) {
            cardCvv.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    CreditCardItemView_.this.focusChangeCVV(view, hasFocus);
                }

            });
        }
        // The card-number view is looked up again as a plain TextView for the watcher. Only
        // afterTextChanged is forwarded, with the edited text and the view, so the handler sees
        // the text with each edit already applied.
        TextView view = (TextView) hasViews.findViewById(R.id.card_number);
        if (view != null) {
            view.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    CreditCardItemView_.this.afterTextChangedOnCardNumber(s, view);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

            });
        }
        // Runs last, after every field and listener is in place, so afterViews may rely on all of
        // them.
        afterViews();
    }

}
