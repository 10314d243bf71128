/*
 * A concrete menu item built from R.layout.drawer_menu_main_item. Every constructor runs init_,
 * which registers the instance on its own OnViewChangedNotifier and loads the title strings, the
 * home icon and the two colors from resources. onFinishInflate inflates the layout once and fires
 * the notifier, whose onViewChanged binds itemName. Instances inflated from XML get
 * onFinishInflate from the framework, and the build methods call it themselves.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainMenuItemView_
        extends MainMenuItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MainMenuItemView_(Context context) {
        super(context);
        init_();
    }

    public MainMenuItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MainMenuItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static MainMenuItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MainMenuItemView_ instance = new MainMenuItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation runs only on the first call; every call still reaches the parent's
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.drawer_menu_main_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own while registering, then restored,
        // so only this instance's notifier holds the listener.
        OnViewChangedNotifier previousNotifier_ =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        // Resource fields are filled in the constructor, before any layout is inflated, so they
        // are ready when adjustMainMenuItem runs.
        homeTitle = resources_.getString(R.string.navigation_home_title);
        wishListTitle = resources_.getString(R.string.navigation_wishlist_title);
        myAccountTitle = resources_.getString(R.string.navigation_myaccount_title);
        brandsTitle = resources_.getString(R.string.navigation_brands_title);
        icHomeWhite = resources_.getDrawable(R.drawable.ic_home_white);
        lightBlue = resources_.getColor(R.color.light_blue);
        white = resources_.getColor(R.color.white);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static MainMenuItemView build(Context context, AttributeSet attrs) {
        MainMenuItemView_ instance = new MainMenuItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MainMenuItemView build(Context context) {
        MainMenuItemView_ instance = new MainMenuItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // adjustMainMenuItem dereferences itemName, so it needs this lookup to have run first.
        itemName = (TextView) hasViews.findViewById(R.id.item_name);
    }

}
