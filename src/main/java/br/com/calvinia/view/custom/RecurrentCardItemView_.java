/*
 * Wires RecurrentCardItemView: each constructor registers the view for view-change callbacks and
 * injects the two strings and the Finance and Trigger instances, then onFinishInflate inflates the
 * layout once. The callback looks up the four child views, hooks the installments button to
 * installmentsButton() and installs the CVV touch listener. Child fields stay null until
 * onFinishInflate runs, so rows made in code go through a build method and rows from XML rely on
 * inflation calling it.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.tracking.Trigger_;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecurrentCardItemView_ extends RecurrentCardItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating the layout a second time if it runs more than once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier that hands the inflated view to onViewChanged; init_ registers this view with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecurrentCardItemView_(Context context) {
        super(context);
        init_();
    }

    public RecurrentCardItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RecurrentCardItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Creates the row and inflates it at once; the bare constructor alone leaves the child view
     * fields null.
     */
    public static RecurrentCardItemView build(Context context) {
        RecurrentCardItemView_ instance = new RecurrentCardItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the layout as children of this view, then notifies so the fields get filled
            // before the parent's onFinishInflate.
            inflate(getContext(), R.layout.item_checkout_recurrent_cc_payment_method, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the registration below lands on it, then restores the
        // previous notifier so views built elsewhere are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        this.checkoutCreditcartDialogErrorMessage = resources_.getString(R.string.checkout_creditcart_dialog_error_message);
        this.installmentsSubtitle = resources_.getString(R.string.checkout_details_recurrent_cc_subtitle);
        this.trigger = Trigger_.getInstance_(getContext());
        this.finance = Finance_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RecurrentCardItemView build(Context context, AttributeSet attrs) {
        RecurrentCardItemView_ instance = new RecurrentCardItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RecurrentCardItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RecurrentCardItemView_ instance = new RecurrentCardItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Looks up fields by id; if the installments button is missing no click handler is set, and
     * the CVV helper runs last because it needs cardCvv.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        cardCvv = ((MaterialEditText) hasViews.findViewById(R.id.card_cvv));
        installmentsDesc = ((TextView) hasViews.findViewById(R.id.checkout_details_installments_desc));
        installmentsButton = ((Button) hasViews.findViewById(R.id.installments_button));
        paymentOption = ((RadioButton) hasViews.findViewById(R.id.payment_option));
        if (installmentsButton != null) {
            installmentsButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    RecurrentCardItemView_.this.installmentsButton();
                }

            }
            );
        }
        initializeCvvHelper();
    }

}
