/*
 * Extends CustomImageView to wire it up. Its constructor fills the environment bean and registers
 * the view with its own notifier. onFinishInflate is called by the build methods or by the
 * framework after XML inflation. It inflates custom_image_view into the view once, binds
 * imageProgressBar and imageSource by id, and then runs afterViews.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.calvinia.R;
import br.com.calvinia.utils.Environment_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomImageView_ extends CustomImageView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps repeated onFinishInflate calls from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public CustomImageView_(Context context) {
        super(context);
        init_();
    }

    public CustomImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CustomImageView build(Context context) {
        CustomImageView_ view = new CustomImageView_(context);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.custom_image_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set in the constructor, before inflation, so the image base is available when
        // displayImage later builds an address.
        environment = Environment_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CustomImageView build(Context context, AttributeSet attrs) {
        CustomImageView_ view = new CustomImageView_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageProgressBar = ((ProgressBar) hasViews.findViewById(R.id.image_progress_bar));
        imageSource = ((ImageView) hasViews.findViewById(R.id.image_source));
        // afterViews shows the spinner, so it has to follow the binding of imageProgressBar above.
        afterViews();
    }

}
