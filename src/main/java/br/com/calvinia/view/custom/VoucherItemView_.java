/*
 * Subclass of VoucherItemView that fills in the members its parent leaves unset. Each constructor
 * runs init_, which makes this view's own notifier current, registers the view as a listener on
 * it, injects finance, and then restores the previous notifier. onFinishInflate inflates the
 * voucher layout once and fires that notifier, whose onViewChanged callback looks up
 * voucherOption. The static build methods construct an instance and call onFinishInflate at once,
 * so a view made in code ends up inflated and bound like one inflated from XML.
 */
package br.com.calvinia.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.calvinia.R;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("DefaultLocale")
public final class VoucherItemView_
    extends VoucherItemView
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set on the first onFinishInflate so the layout is added only once, even if the method runs
     * again.
     */
    private boolean alreadyInflated_ = false;

    public VoucherItemView_(Context context) {
        super(context);
        init_();
    }

    public VoucherItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public VoucherItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static VoucherItemView build(Context context, AttributeSet attrs, int defStyle) {
        VoucherItemView_ instance = new VoucherItemView_(context, attrs, defStyle);
        // A view built in code gets no onFinishInflate call from the framework, so this call
        // inflates the children and sets voucherOption before the instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_checkout_voucher_payment_method, this);
            // This runs onViewChanged, so voucherOption is only non-null after this point.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // While this view's notifier is current, the registration below attaches to it; the last
        // statement puts the prior notifier back so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        finance = Finance_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static VoucherItemView build(Context context, AttributeSet attrs) {
        VoucherItemView_ instance = new VoucherItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static VoucherItemView build(Context context) {
        VoucherItemView_ instance = new VoucherItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        voucherOption = (RelativeLayout) hasViews.findViewById(R.id.voucher_option);
    }

}
