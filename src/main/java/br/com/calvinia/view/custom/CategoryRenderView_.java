/*
 * Extends CategoryRenderView so that it inflates the category_render_view layout into itself and
 * binds categoryContent. init_ swaps this view's notifier in as the current one, registers the
 * view on it, and restores the previous notifier. onFinishInflate inflates the layout only once
 * and then fires the notifier, which runs onViewChanged. The build factories construct the view
 * and call onFinishInflate right away, so render can be used on the view they return.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryRenderView_
    extends CategoryRenderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate is called by build and again
     * by the framework.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryRenderView_(Context context) {
        super(context);
        init_();
    }

    public CategoryRenderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryRenderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CategoryRenderView build(Context context) {
        CategoryRenderView_ instance = new CategoryRenderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.category_render_view, this);
            // This runs onViewChanged, which fills categoryContent.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Restoring the previous notifier afterwards leaves the static current notifier as it was
        // found.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CategoryRenderView build(Context context, AttributeSet attrs) {
        CategoryRenderView_ instance = new CategoryRenderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryRenderView build(Context context, AttributeSet attrs, int defStyle) {
        CategoryRenderView_ instance = new CategoryRenderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Without this lookup, categoryContent stays unset and render cannot add groups.
        categoryContent = ((LinearLayout) hasViews.findViewById(R.id.category_content));
    }

}
