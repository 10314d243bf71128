/*
 * Does the view wiring `BannerRenderView` declares. The first `onFinishInflate` inflates
 * `banner_render_view` into this view and then notifies `onViewChanged`, which looks up
 * `layoutBannerRenderView` by id. The `build` factories construct and call `onFinishInflate`
 * immediately, so `render` may be called right after `build`. The `alreadyInflated_` flag makes
 * any later `onFinishInflate` skip inflation and only reach the superclass.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BannerRenderView_
    extends BannerRenderView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BannerRenderView_(Context context) {
        super(context);
        init_();
    }

    public BannerRenderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BannerRenderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BannerRenderView build(Context context) {
        BannerRenderView_ instance = new BannerRenderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation and the field lookup happen once; without this guard a second call would
        // append a second copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.banner_render_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier just while registering the listener on it, then puts back
        // whichever notifier was current so an enclosing view's registration is not disturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BannerRenderView build(Context context, AttributeSet attrs) {
        BannerRenderView_ instance = new BannerRenderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BannerRenderView build(Context context, AttributeSet attrs, int defStyle) {
        BannerRenderView_ instance = new BannerRenderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutBannerRenderView = ((LinearLayout) hasViews.findViewById(R.id.layout_banner_render_view));
    }

}
