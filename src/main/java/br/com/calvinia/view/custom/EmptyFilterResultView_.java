/*
 * Extends EmptyFilterResultView to wire it up. The constructor only registers the view with its
 * own notifier, since there are no beans or resources to fill. onFinishInflate is called by the
 * build methods or by the framework after XML inflation. It inflates
 * view_group_empty_filter_result into the view once and fires onViewChanged, which binds the three
 * text views, routes link taps to goFilter, and then calls afterViews.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmptyFilterResultView_
    extends EmptyFilterResultView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so repeated calls do not inflate the layout or attach the
     * click listener twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public EmptyFilterResultView_(Context context) {
        super(context);
        init_();
    }

    public EmptyFilterResultView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public EmptyFilterResultView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static EmptyFilterResultView build(Context context) {
        EmptyFilterResultView_ view = new EmptyFilterResultView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_group_empty_filter_result, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The current notifier is swapped only long enough to register this view, then the previous
     * one is restored so a parent view's registrations stay separate.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EmptyFilterResultView build(Context context, AttributeSet attrs) {
        EmptyFilterResultView_ view = new EmptyFilterResultView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static EmptyFilterResultView build(Context context, AttributeSet attrs, int defStyle) {
        EmptyFilterResultView_ view = new EmptyFilterResultView_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if the layout has no view with that id.
        linkEditFilter = ((TextView) hasViews.findViewById(R.id.link_edit_filter));
        secondLineMessage = ((TextView) hasViews.findViewById(R.id.second_line_message));
        firstLineMessage = ((TextView) hasViews.findViewById(R.id.first_line_message));
        {
            // The link is looked up again as a plain View for the click listener; if it is
            // missing, no listener is attached.
            View view = hasViews.findViewById(R.id.link_edit_filter);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EmptyFilterResultView_.this.goFilter();
                    }


                });
            }
        }
        // adjustFonts, reached through afterViews, calls methods on all three text views, so it
        // has to run after they are bound.
        afterViews();
    }

}
