/*
 * AndroidAnnotations subclass of GridRenderView that inflates grid_render_view and binds
 * tableGridContent. Each constructor runs init_ to register for view-change callbacks. The build
 * factories construct an instance and call onFinishInflate, which inflates the layout once and
 * triggers onViewChanged to look up the table. render works only after this binding, because it
 * adds rows to tableGridContent.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import br.com.calvinia.R;

public final class GridRenderView_
        extends GridRenderView
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Keeps inflation to a single pass even when onFinishInflate is called more than once.
     */
    private boolean alreadyInflated_ = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public GridRenderView_(Context context) {
        super(context);
        init_();
    }

    public GridRenderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public GridRenderView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static GridRenderView build(Context context) {
        GridRenderView_ instance = new GridRenderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.grid_render_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier just for the registration and then restores the previous
        // one, so only this instance receives its onViewChanged callback.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static GridRenderView build(Context context, AttributeSet attrs) {
        GridRenderView_ instance = new GridRenderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static GridRenderView build(Context context, AttributeSet attrs, int defStyle) {
        GridRenderView_ instance = new GridRenderView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The table is the only view bound here; no click or touch handlers are attached.
        tableGridContent = ((TableLayout) hasViews.findViewById(R.id.table_grid_content));
    }

}
