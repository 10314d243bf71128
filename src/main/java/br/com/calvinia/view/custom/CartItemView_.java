/*
 * Subclass of CartItemView that builds the row from R.layout.activity_cart_list_item, fills the
 * inherited view and helper fields, and forwards clicks. Construction runs init_, which registers
 * this object with its own notifier and looks up the Finance_ and Environment_ instances. The
 * first onFinishInflate then inflates the layout and fires that notifier, and onViewChanged binds
 * the child views and attaches the click handlers. The static build methods construct and call
 * onFinishInflate at once, so an instance made in code gets its children without coming from XML.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Environment_;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CartItemView_
    extends CartItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the children bound at most once, even when
     * onFinishInflate runs both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CartItemView_(Context context) {
        super(context);
        init_();
    }

    public CartItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CartItemView build(Context context) {
        CartItemView_ instance = new CartItemView_(context);
        // This call is what inflates the children of a view made in code; without it every view
        // field stays null.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's views as children of this view.
            inflate(getContext(), R.layout.activity_cart_list_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Super runs on every call, including those where inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own so that
        // registerOnViewChangedListener attaches this listener to it; the previous notifier is
        // then restored, leaving the shared static state as it was before construction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        finance = Finance_.getInstance_(getContext());
        environment = Environment_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CartItemView build(Context context, AttributeSet attrs) {
        CartItemView_ instance = new CartItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id; each of the two click listeners
        // below is attached only when its view exists.
        itemBrand = ((TextView) hasViews.findViewById(R.id.item_brand));
        itemSize = ((TextView) hasViews.findViewById(R.id.item_size));
        itemQuantity = ((Button) hasViews.findViewById(R.id.item_quantity));
        itemPrice = ((TextView) hasViews.findViewById(R.id.item_price));
        itemImage = ((CustomImageView) hasViews.findViewById(R.id.item_image));
        itemProductname = ((TextView) hasViews.findViewById(R.id.item_productname));
        // The trash icon is not kept in a field; its only role is to call clickRemoveIcon on
        // click.
        View view_item_trash_icon = hasViews.findViewById(R.id.item_trash_icon);
        if (view_item_trash_icon!= null) {
            view_item_trash_icon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    CartItemView_.this.clickRemoveIcon();
                }

            }
            );
        }
        if (itemQuantity!= null) {
            itemQuantity.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    CartItemView_.this.changeQuantity();
                }

            }
            );
        }
    }

}
