/*
 * Carries out the wiring `BannerItemView` declares. Construction injects the `Environment` bean.
 * The first `onFinishInflate` inflates `home_item_layout` into this view and then notifies
 * `onViewChanged`, which looks up `bannerImage` and `bannerProgress` by id. The `build` factories
 * construct and call `onFinishInflate` at once, so `bind` can follow immediately; a view inflated
 * from XML gets that call from the framework instead.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.calvinia.R;
import br.com.calvinia.utils.Environment_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BannerItemView_
    extends BannerItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first `onFinishInflate` so a later call, for example from the framework after
     * `build`, does not add the layout's children a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BannerItemView_(Context context) {
        super(context);
        init_();
    }

    public BannerItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BannerItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BannerItemView build(Context context) {
        BannerItemView_ instance = new BannerItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The fields stay null until `notifyViewChanged` below runs `onViewChanged`, so this
            // order must be kept.
            inflate(getContext(), R.layout.home_item_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only long enough to register this listener on it,
        // then restores the previous notifier so a view being built around this one keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        environment = Environment_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BannerItemView build(Context context, AttributeSet attrs) {
        BannerItemView_ instance = new BannerItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BannerItemView build(Context context, AttributeSet attrs, int defStyle) {
        BannerItemView_ instance = new BannerItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bannerImage = ((ImageView) hasViews.findViewById(R.id.banner_image));
        bannerProgress = ((ProgressBar) hasViews.findViewById(R.id.banner_progress));
    }

}
