/*
 * Wires SectionHeaderCartItemView: constructing registers the view for view-change callbacks,
 * onFinishInflate inflates the header layout once, and onViewChanged binds marketplace and then
 * runs afterViews to set the font. Nothing else is injected, since the parent's constructors
 * already store the activity. Views made in code go through a build method so the label exists
 * before bind.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionHeaderCartItemView_ extends SectionHeaderCartItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate from inflating the header twice.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier that hands the inflated view to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SectionHeaderCartItemView_(Context context) {
        super(context);
        init_();
    }

    public SectionHeaderCartItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SectionHeaderCartItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Creates and inflates the header in one step, so the label and font are ready before bind.
     */
    public static SectionHeaderCartItemView build(Context context) {
        SectionHeaderCartItemView_ instance = new SectionHeaderCartItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates the header as children of this view, then notifies so marketplace is filled
            // and styled.
            inflate(getContext(), R.layout.section_header_cart_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * No resources or beans to inject; only the registration runs, between swapping this view's
     * notifier in and restoring the previous one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SectionHeaderCartItemView build(Context context, AttributeSet attrs) {
        SectionHeaderCartItemView_ instance = new SectionHeaderCartItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SectionHeaderCartItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SectionHeaderCartItemView_ instance = new SectionHeaderCartItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews must follow this lookup, as it changes the typeface of marketplace.
        marketplace = ((TextView) hasViews.findViewById(R.id.cart_text_marketplace));
        afterViews();
    }

}
