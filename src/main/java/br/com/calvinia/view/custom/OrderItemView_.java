/*
 * Subclass that fills in the annotated fields of OrderItemView. The constructor registers this
 * view for view-change notice and assigns Finance. The first onFinishInflate inflates
 * item_order_detail into this layout and then triggers onViewChanged, which looks up each child by
 * id. Callers use build, because a view made in code gets no inflation callback by itself.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderItemView_ extends OrderItemView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public OrderItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate directly because a view created in code is never inflated from XML.
     * Without this call every child field stays null and bind fails.
     */
    public static OrderItemView build(Context context) {
        OrderItemView_ instance = new OrderItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // The flag stops the layout from being inflated a second time if the framework also calls
        // onFinishInflate after build has already done so.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_order_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's own notifier is
        // installed first. The previous one is restored afterwards, leaving any enclosing
        // component's notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        finance = Finance_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public void onViewChanged(HasViews hasViews) {
        itemPrice = ((TextView) hasViews.findViewById(R.id.item_price));
        itemBrand = ((TextView) hasViews.findViewById(R.id.item_brand));
        itemProductname = ((TextView) hasViews.findViewById(R.id.item_productname));
        itemQuantity = ((TextView) hasViews.findViewById(R.id.item_quantity));
        itemStatusButton = ((Button) hasViews.findViewById(R.id.item_status_button));
        itemSize = ((TextView) hasViews.findViewById(R.id.item_size));
        itemImage = ((CustomImageView) hasViews.findViewById(R.id.item_image));
    }
}
