/*
 * Subclass that fills in PopUpCartItemView's annotated fields. Both constructors run init_, which
 * registers this view for view-change notice and assigns the Finance and Environment beans. The
 * first onFinishInflate inflates activity_popup_cart_list_item and fires onViewChanged, which
 * resolves the name, image, price and quantity views by id. The build methods give code-created
 * instances the inflation that XML would otherwise provide.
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

public final class PopUpCartItemView_ extends PopUpCartItemView implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private boolean alreadyInflated_ = false;

    public PopUpCartItemView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Constructor for XML declarations, where the framework itself calls onFinishInflate after
     * construction.
     */
    public PopUpCartItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate directly so the child fields exist before the caller binds a cart
     * item.
     */
    public static PopUpCartItemView build(Context context) {
        PopUpCartItemView_ instance = new PopUpCartItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // The flag keeps a later framework call from inflating the layout into this view a second
        // time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.activity_popup_cart_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier while registering, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        finance = Finance_.getInstance_(getContext());
        environment = Environment_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PopUpCartItemView build(Context context, AttributeSet attrs) {
        PopUpCartItemView_ instance = new PopUpCartItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once the layout is inflated. Each field is looked up by id, so an id absent from the
     * layout leaves its field null.
     */
    public void onViewChanged(HasViews hasViews) {
        itemProductname = ((TextView) hasViews.findViewById(R.id.item_productname));
        itemImage = ((CustomImageView) hasViews.findViewById(R.id.item_image));
        itemPrice = ((TextView) hasViews.findViewById(R.id.item_price));
        itemQuantity = ((TextView) hasViews.findViewById(R.id.item_quantity));
    }
}
