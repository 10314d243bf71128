/*
 * Inflates the bank-slip payment layout into the view and assigns the radio button and description
 * fields. Each constructor registers the instance with its own notifier. onFinishInflate inflates
 * once and fires the notification, which runs onViewChanged. The three build methods mirror the
 * constructors and call onFinishInflate themselves, so the returned view is ready for
 * bindPaymentMethod and updateUI.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BankslipItemView_
    extends BankslipItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being added twice if onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BankslipItemView_(Context context) {
        super(context);
        init_();
    }

    public BankslipItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BankslipItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BankslipItemView build(Context context, AttributeSet attrs, int defStyle) {
        BankslipItemView_ instance = new BankslipItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_checkout_bankslip_payment_method, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers against this view's notifier by making it current for one call, then restores
        // the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BankslipItemView build(Context context, AttributeSet attrs) {
        BankslipItemView_ instance = new BankslipItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BankslipItemView build(Context context) {
        BankslipItemView_ instance = new BankslipItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // These lookups run only inside the notification fired from onFinishInflate, so both
        // fields are null before that.
        bankslipDescription = ((TextView) hasViews.findViewById(R.id.bankslip_description));
        paymentOption = ((RadioButton) hasViews.findViewById(R.id.payment_option));
    }

}
