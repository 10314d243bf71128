/*
 * Inflates the title layout into the view and assigns its text view field. Each constructor
 * registers the instance as a listener on its own notifier. onFinishInflate then inflates the
 * layout once and fires the notification, which makes onViewChanged look up the text view. The
 * static build methods construct the view and call onFinishInflate themselves, so a view made in
 * code is ready for bind on return.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActionBarTitleView_
    extends ActionBarTitleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that a later call does not add the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ActionBarTitleView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public ActionBarTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ActionBarTitleView_(Context context) {
        super(context);
        init_();
    }

    public static ActionBarTitleView build(Context context, AttributeSet attrs, int defStyle) {
        ActionBarTitleView_ instance = new ActionBarTitleView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.actionbar_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one just long enough to register, then
        // restores the previous one so the registration stays tied to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ActionBarTitleView build(Context context, AttributeSet attrs) {
        ActionBarTitleView_ instance = new ActionBarTitleView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ActionBarTitleView build(Context context) {
        ActionBarTitleView_ instance = new ActionBarTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null if the inflated layout has no view with this id.
        barTitle = ((TextView) hasViews.findViewById(R.id.bar_title));
    }

}
