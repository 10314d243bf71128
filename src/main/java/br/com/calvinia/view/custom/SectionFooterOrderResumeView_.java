/*
 * Wires SectionFooterOrderResumeView: each constructor registers the view for view-change
 * callbacks and resolves the Finance instance and the orange colour, then onFinishInflate inflates
 * the footer layout once and onViewChanged looks up freightValue. A view made with a constructor
 * alone has no freightValue until onFinishInflate runs, so callers in code use a build method.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionFooterOrderResumeView_ extends SectionFooterOrderResumeView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating the layout twice.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier that hands the inflated view to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SectionFooterOrderResumeView_(Context context) {
        super(context);
        init_();
    }

    public SectionFooterOrderResumeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SectionFooterOrderResumeView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creates and inflates the footer in one step, so bind can be called right away.
     */
    public static SectionFooterOrderResumeView build(Context context) {
        SectionFooterOrderResumeView_ instance = new SectionFooterOrderResumeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the footer as children of this view, then notifies so freightValue is set
            // before the parent's onFinishInflate.
            inflate(getContext(), R.layout.section_footer_order_resume, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier for the registration, then restores the previous one so
        // other views being built keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.finance = Finance_.getInstance_(getContext());
        // Resolved once per view with Resources.getColor(int), which takes no theme.
        this.orange = getContext().getResources().getColor(R.color.orange);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SectionFooterOrderResumeView build(Context context, AttributeSet attrs) {
        SectionFooterOrderResumeView_ instance = new SectionFooterOrderResumeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SectionFooterOrderResumeView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SectionFooterOrderResumeView_ instance = new SectionFooterOrderResumeView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The only view field to fill; no listeners are needed here.
        freightValue = ((TextView) hasViews.findViewById(R.id.freight_value));
    }

}
