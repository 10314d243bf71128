/*
 * Subclass of ShippingMethodItemView that fills its injected fields and binds its views. The
 * constructor, through init_, loads the two delivery-day strings and the Finance bean and
 * registers the instance with its own notifier. onFinishInflate inflates item_checkout_freight
 * once, and the notifier then calls onViewChanged to look up the four views and attach the row's
 * click handler. build gives a ready instance in code, since it calls onFinishInflate right after
 * construction.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShippingMethodItemView_ extends ShippingMethodItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls do not inflate the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShippingMethodItemView_(Context context) {
        super(context);
        init_();
    }

    public static ShippingMethodItemView build(Context context) {
        ShippingMethodItemView_ instance = new ShippingMethodItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_checkout_freight, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens while this instance's notifier is current; the previous notifier is
        // restored afterwards, so whichever was active before this constructor is current again
        // once it returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        untilString = resources_.getString(R.string.checkout_details_delivery_free_days_1);
        daysString = resources_.getString(R.string.checkout_details_delivery_free_days_2);
        finance = Finance_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        shippingPrice = ((TextView) hasViews.findViewById(R.id.shipping_price));
        shippingDays = ((TextView) hasViews.findViewById(R.id.shipping_days));
        shippingPriceStroke = ((TextView) hasViews.findViewById(R.id.shipping_price_stroke));
        shippingRadioButton = ((RadioButton) hasViews.findViewById(R.id.shipping_radio_button));
        View view_shipping_item_layout = hasViews.findViewById(R.id.shipping_item_layout);
        // Skips the click wiring when the layout has no shipping_item_layout, which leaves onClick
        // unreachable.
        if (view_shipping_item_layout!= null) {
            view_shipping_item_layout.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ShippingMethodItemView_.this.onClick(view);
                }

            }
            );
        }
    }

}
