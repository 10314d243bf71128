/*
 * Subclass that wires ProductViewAddCart at run time. Each constructor loads the two label
 * strings, both slide animations and the Environment instance. The layout itself is inflated later
 * in onFinishInflate, which hands the new view tree to onViewChanged to find the child views and
 * attach the click handlers. Views are therefore null until onFinishInflate has run. The build
 * factories call it at once for views made in code, and XML inflation calls it when the tree is
 * finished.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Environment_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductViewAddCart_
        extends ProductViewAddCart
        implements HasViews, OnViewChangedListener
{

    /**
     * This guards inflation, so build's explicit call and a later framework call to
     * onFinishInflate do not add the layout twice.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Collects the listeners registered while init_ runs, which here is only this view itself.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductViewAddCart_(Context context) {
        super(context);
        init_();
    }

    public ProductViewAddCart_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductViewAddCart_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public ProductViewAddCart_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    public static ProductViewAddCart build(Context context) {
        ProductViewAddCart_ instance = new ProductViewAddCart_(context);
        // A view built in code gets no inflation callback from a parent layout, so the call is
        // made here to inflate and bind the views before returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached directly under this LinearLayout.
            inflate(getContext(), R.layout.view_product_add_cart, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in so the static register call below attaches to it.
        // The previous notifier is restored at the end, which keeps nested construction from
        // mixing listeners.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        cartBottomSheetSize = resources_.getString(R.string.cart_bottom_sheet_size);
        cartBottomSheetQuantity = resources_.getString(R.string.cart_bottom_sheet_quantity);
        // These are loaded once per instance, and bind's listener is set on this same object.
        slideInFromBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutToBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        environment = Environment_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static ProductViewAddCart build(Context context, AttributeSet attrs) {
        ProductViewAddCart_ instance = new ProductViewAddCart_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductViewAddCart build(Context context, AttributeSet attrs, int defStyleAttr) {
        ProductViewAddCart_ instance = new ProductViewAddCart_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductViewAddCart build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        ProductViewAddCart_ instance = new ProductViewAddCart_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id. The click wiring below checks for
        // null, but these plain assignments do not.
        closeView = ((ImageView) hasViews.findViewById(R.id.close_view));
        productImage = ((ImageView) hasViews.findViewById(R.id.product_image));
        messageAddCart = ((TextView) hasViews.findViewById(R.id.message_add_cart));
        productSize = ((TextView) hasViews.findViewById(R.id.product_size));
        productName = ((TextView) hasViews.findViewById(R.id.product_name));
        productQuantity = ((TextView) hasViews.findViewById(R.id.product_quantity));
        // Clicks are forwarded to the goCart and closeView methods.
        View view_cart_go = hasViews.findViewById(R.id.cart_go_button);
        if (view_cart_go != null) {
            view_cart_go.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    goCart();
                }
            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeView();
                }
            });
        }
    }
}
