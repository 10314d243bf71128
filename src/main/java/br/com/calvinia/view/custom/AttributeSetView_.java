/*
 * Inflates the attribute row layout and assigns its label and value text views. Each constructor
 * registers the instance with its own notifier. onFinishInflate inflates once and notifies, and
 * onViewChanged does the lookups. build calls onFinishInflate itself, so the view is ready for
 * bind on return.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttributeSetView_
    extends AttributeSetView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AttributeSetView_(Context context) {
        super(context);
        init_();
    }

    public AttributeSetView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static AttributeSetView build(Context context) {
        AttributeSetView_ instance = new AttributeSetView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.attributeset_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only for the registration, then puts back the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static AttributeSetView build(Context context, AttributeSet attrs) {
        AttributeSetView_ instance = new AttributeSetView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields stay null if the inflated layout lacks the id, and bind would then throw a
        // NullPointerException.
        value = ((TextView) hasViews.findViewById(R.id.value));
        label = ((TextView) hasViews.findViewById(R.id.label));
    }

}
