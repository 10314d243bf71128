/*
 * Builds MyOrderDetailsFooterView from code: construction obtains the Finance bean, and
 * onFinishInflate, called by build or by the layout inflater, inflates the footer layout once and
 * then sets orderItemPrice through onViewChanged. Calling bind on the parent must come after that,
 * since orderItemPrice is null until the notifier has run.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderDetailsFooterView_
        extends MyOrderDetailsFooterView
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyOrderDetailsFooterView_(Context context) {
        super(context);
        init_();
    }

    public MyOrderDetailsFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MyOrderDetailsFooterView build(Context context) {
        MyOrderDetailsFooterView_ instance = new MyOrderDetailsFooterView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The third argument attaches the inflated children to this view itself, so the footer
            // layout's root elements become its direct children.
            inflate(getContext(), R.layout.item_order_detail_footer, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only while registering this view as its listener, then
        // restores the previous notifier so other views being built keep theirs.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        finance = Finance_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static MyOrderDetailsFooterView build(Context context, AttributeSet attrs) {
        MyOrderDetailsFooterView_ instance = new MyOrderDetailsFooterView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout lacking this id leaves orderItemPrice null, and bind would then throw
        // NullPointerException.
        orderItemPrice = ((TextView) hasViews.findViewById(R.id.order_item_price));
    }

}
