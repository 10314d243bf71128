/*
 * Subclass that completes ProductViewGroup at run time. Its constructors load the four slide
 * animations and call afterInject. onFinishInflate inflates the layout once and passes it to
 * onViewChanged, which binds the three child views and then runs afterViews to add the fragment
 * and set the hide animation listener. The build factories call onFinishInflate at once for
 * instances made in code.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductViewGroup_
        extends ProductViewGroup
        implements HasViews, OnViewChangedListener
{

    /**
     * This limits inflation, and with it the fragment add in afterViews, to once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ProductViewGroup_(Context context) {
        super(context);
        init_();
    }

    public ProductViewGroup_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ProductViewGroup_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ProductViewGroup build(Context context) {
        ProductViewGroup_ instance = new ProductViewGroup_(context);
        // Inflating here means the detail fragment is added before the caller gets the instance.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_group_product, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance notifier is current while this view registers itself, and the previous
        // notifier is restored last.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        slideInTop = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
        slideInFromBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutToBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
        slideOutTop = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
        // This call comes after the loads above, so the listener it sets attaches to a loaded
        // slideOutTop.
        afterInject();
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static ProductViewGroup build(Context context, AttributeSet attrs) {
        ProductViewGroup_ instance = new ProductViewGroup_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ProductViewGroup build(Context context, AttributeSet attrs, int defStyle) {
        ProductViewGroup_ instance = new ProductViewGroup_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutTopProduct = ((LinearLayout) hasViews.findViewById(R.id.layout_top_product));
        layoutMessageAddWishlist = ((LinearLayout) hasViews.findViewById(R.id.layout_message_add_wishlist));
        textRemoveWishlist = ((TextView) hasViews.findViewById(R.id.text_message_remove));
        // This runs only once the layout is inflated, so the fragment container id exists in the
        // tree when afterViews adds the fragment.
        afterViews();
    }
}
