/*
 * Builds MyOrderDetailsHeaderView from code: construction loads the address format and
 * copy-confirmation strings, the clipboard service and the Finance bean, and onFinishInflate
 * inflates the header layout once, then onViewChanged fills the six text fields and wires the
 * boleto row's click to copyBankslipCode. Views made with new get onFinishInflate from the build
 * methods; views from XML get it from the inflater, and the alreadyInflated_ flag keeps both from
 * inflating twice.
 */
package br.com.calvinia.view.custom;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderDetailsHeaderView_
        extends MyOrderDetailsHeaderView
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyOrderDetailsHeaderView_(Context context) {
        super(context);
        init_();
    }

    public MyOrderDetailsHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MyOrderDetailsHeaderView build(Context context) {
        MyOrderDetailsHeaderView_ instance = new MyOrderDetailsHeaderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_order_detail_header, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier only while it is current; the previous one
        // is restored so nested view builds keep their own listeners.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        accountAddressFormat = resources_.getString(R.string.account_address_format);
        copyBankslipCode = resources_.getString(R.string.copy_bankslip_code);
        // "clipboard" is the value of Context.CLIPBOARD_SERVICE, and the cast matches the
        // android.content ClipboardManager type the parent declares.
        clipboardManager = ((ClipboardManager) getContext().getSystemService("clipboard"));
        finance = Finance_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static MyOrderDetailsHeaderView build(Context context, AttributeSet attrs) {
        MyOrderDetailsHeaderView_ instance = new MyOrderDetailsHeaderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        orderItemBankslip = ((TextView) hasViews.findViewById(R.id.order_item_bankslip));
        orderAddressShipping = ((TextView) hasViews.findViewById(R.id.order_address_shipping));
        orderAddressBilling = ((TextView) hasViews.findViewById(R.id.order_address_billing));
        orderItemPayment = ((TextView) hasViews.findViewById(R.id.order_item_payment));
        orderItemDate = ((TextView) hasViews.findViewById(R.id.order_item_date));
        orderItemId = ((TextView) hasViews.findViewById(R.id.order_item_id));
        // The listener is attached only when the layout contains the boleto view; without it the
        // copy action is never wired.
        if (orderItemBankslip != null) {
            orderItemBankslip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls through the outer instance so the parent's copyBankslipCode reads the
                    // order stored by the latest bind.
                    MyOrderDetailsHeaderView_.this.copyBankslipCode();
                }
            });
        }
    }

}
