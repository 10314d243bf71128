/*
 * Builds MyAccountMenuItemView from code: construction loads the string, drawable and colour
 * resources into the parent's fields, and onFinishInflate inflates the row layout into this view,
 * then fills the parent's view fields through onViewChanged. The static build methods construct
 * and call onFinishInflate at once, because a view made with new is never sent that call by a
 * layout inflater; for a view declared in XML the inflater calls it instead. The alreadyInflated_
 * flag keeps the layout from being added twice if both paths run.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAccountMenuItemView_
        extends MyAccountMenuItemView
        implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyAccountMenuItemView_(Context context) {
        super(context);
        init_();
    }

    public MyAccountMenuItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MyAccountMenuItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static MyAccountMenuItemView build(Context context, AttributeSet attrs, int defStyle) {
        MyAccountMenuItemView_ instance = new MyAccountMenuItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.drawer_menu_myaccount_item, this);
            // Reaches onViewChanged on this view, registered in init_, so the view fields point at
            // the children just inflated.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current so the static registration below lands on it,
        // then puts back whichever notifier was current before, so a view set up while another is
        // being built does not steal or lose registrations.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        myAccountTitle = resources_.getString(R.string.navigation_myaccount_title);
        homeTitle = resources_.getString(R.string.navigation_home_title);
        arrowWhite = resources_.getDrawable(R.drawable.arrow_white);
        menuTextGrey = resources_.getColor(R.color.menu_text_grey);
        white = resources_.getColor(R.color.white);
        black = resources_.getColor(R.color.black);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static MyAccountMenuItemView build(Context context, AttributeSet attrs) {
        MyAccountMenuItemView_ instance = new MyAccountMenuItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MyAccountMenuItemView build(Context context) {
        MyAccountMenuItemView_ instance = new MyAccountMenuItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the inflated layout leaves its field null, and the parent's bind
        // methods would then throw NullPointerException on that field.
        itemName = ((TextView) hasViews.findViewById(R.id.item_name));
        loggedInUser = ((TextView) hasViews.findViewById(R.id.logged_in_user));
        pushNotificationCheck = ((CheckBox) hasViews.findViewById(R.id.push_notification_check));
    }

}
