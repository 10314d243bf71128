/*
 * Builds MyOrderItemView from code: construction loads the item-count format string and the
 * Finance bean, and onFinishInflate inflates the order row layout once, then onViewChanged fills
 * the four text fields and wires the details button to viewDetails. The build methods call
 * onFinishInflate themselves because a view made with new never receives it from an inflater,
 * while a view from XML gets it from the inflater; alreadyInflated_ keeps either path from adding
 * the layout twice.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderItemView_
        extends MyOrderItemView
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyOrderItemView_(Context context) {
        super(context);
        init_();
    }

    public MyOrderItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static MyOrderItemView build(Context context) {
        MyOrderItemView_ instance = new MyOrderItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the inflated children to this view, so the row layout's root elements
            // become its direct children.
            inflate(getContext(), R.layout.activity_orders_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is current only while this view registers as its listener;
        // restoring the previous one keeps other views under construction unaffected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        orderItemNumberLabel = getContext().getResources().getString(R.string.order_item_number_label);
        finance = Finance_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static MyOrderItemView build(Context context, AttributeSet attrs) {
        MyOrderItemView_ instance = new MyOrderItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        orderItemDate = ((TextView) hasViews.findViewById(R.id.order_item_date));
        orderItemPrice = ((TextView) hasViews.findViewById(R.id.order_item_price));
        orderItemId = ((TextView) hasViews.findViewById(R.id.order_item_id));
        orderItemNumber = ((TextView) hasViews.findViewById(R.id.order_item_number));
        // The details button is looked up only to attach the click; if the layout lacks it,
        // viewDetails is never wired and the row cannot open details.
        View view = hasViews.findViewById(R.id.details_button);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyOrderItemView_.this.viewDetails();
                }
            });
        }
    }

}
