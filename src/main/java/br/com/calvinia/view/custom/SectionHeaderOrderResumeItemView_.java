/*
 * Subclass of SectionHeaderOrderResumeItemView that fills in its view fields. Each constructor
 * registers the instance with its own OnViewChangedNotifier. onFinishInflate then inflates
 * section_header_cart_item_view into the view once, and the notifier calls back onViewChanged,
 * which looks up the marketplace TextView and then runs afterViews. The static build methods
 * construct the view and immediately call onFinishInflate, because a view created in code never
 * gets that call from a layout inflater.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SectionHeaderOrderResumeItemView_ extends SectionHeaderOrderResumeItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflation; inflating again would add a
     * second copy of the layout's children and rebind the fields to them.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SectionHeaderOrderResumeItemView_(Context context) {
        super(context);
        init_();
    }

    public SectionHeaderOrderResumeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SectionHeaderOrderResumeItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static SectionHeaderOrderResumeItemView build(Context context) {
        SectionHeaderOrderResumeItemView_ instance = new SectionHeaderOrderResumeItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.section_header_cart_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only while registering, so the listener goes to this
        // instance's notifier and the notifier that was current before is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SectionHeaderOrderResumeItemView build(Context context, AttributeSet attrs) {
        SectionHeaderOrderResumeItemView_ instance = new SectionHeaderOrderResumeItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SectionHeaderOrderResumeItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        SectionHeaderOrderResumeItemView_ instance = new SectionHeaderOrderResumeItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned before afterViews runs so that method sees marketplace set; if the layout lacks
        // the id, the field is null.
        marketplace = ((TextView) hasViews.findViewById(R.id.cart_text_marketplace));
        afterViews();
    }

}
