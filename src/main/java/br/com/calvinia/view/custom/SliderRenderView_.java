/*
 * Subclass of SliderRenderView that inflates slider_render_view into itself once and binds
 * productList, the container that render appends cards to. Each constructor registers the instance
 * with its own notifier through init_. onFinishInflate inflates the layout on its first call, and
 * the notifier then calls onViewChanged. build constructs the view and immediately calls
 * onFinishInflate, so render can follow directly.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SliderRenderView_ extends SliderRenderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate idempotent: only the first call inflates, so the layout's children are
     * never added twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SliderRenderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public SliderRenderView_(Context context) {
        super(context);
        init_();
    }

    public SliderRenderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SliderRenderView build(Context context) {
        SliderRenderView_ instance = new SliderRenderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.slider_render_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration runs while this instance's notifier is current, and the earlier notifier is
        // put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SliderRenderView build(Context context, AttributeSet attrs) {
        SliderRenderView_ instance = new SliderRenderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SliderRenderView build(Context context, AttributeSet attrs, int defStyle) {
        SliderRenderView_ instance = new SliderRenderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Until this runs productList is null, so render called before inflation would fail.
        productList = ((LinearLayout) hasViews.findViewById(R.id.product_list));
    }

}
