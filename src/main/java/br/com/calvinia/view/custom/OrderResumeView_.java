/*
 * Subclass that fills in OrderResumeView's annotated fields. Each constructor calls init_, which
 * registers this view for view-change notice and assigns the Environment and Finance beans. The
 * first onFinishInflate then inflates order_resume_view and fires onViewChanged, which resolves
 * the seven child views by id. The two build methods create and inflate an instance in code, one
 * with layout attributes and one without.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Environment_;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderResumeView_ extends OrderResumeView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public OrderResumeView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Used when the view is declared in XML. In that case the framework calls onFinishInflate
     * itself after construction.
     */
    public OrderResumeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Forces the inflation that XML would otherwise trigger, so the child fields are set before
     * bind runs.
     */
    public static OrderResumeView build(Context context) {
        OrderResumeView_ instance = new OrderResumeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // Prevents a second inflation when both build and the framework call this method.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.order_resume_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier so the listener registration lands on it, then restores
        // the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        environment = Environment_.getInstance_(getContext());
        finance = Finance_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OrderResumeView build(Context context, AttributeSet attrs) {
        OrderResumeView_ instance = new OrderResumeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        itemSize = ((TextView) hasViews.findViewById(R.id.item_size));
        itemProductname = ((TextView) hasViews.findViewById(R.id.item_productname));
        itemQuantity = ((TextView) hasViews.findViewById(R.id.item_quantity));
        itemImage = ((CustomImageView) hasViews.findViewById(R.id.item_image));
        itemBrand = ((TextView) hasViews.findViewById(R.id.item_brand));
        itemPrice = ((TextView) hasViews.findViewById(R.id.item_price));
        itemPriceOriginal = ((TextView) hasViews.findViewById(R.id.item_price_original));
    }
}
