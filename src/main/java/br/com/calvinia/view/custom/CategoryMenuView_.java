/*
 * Extends CategoryMenuView so that it inflates the drawer_menu_category_item layout into itself
 * and fills the inherited fields before afterViews runs. Each constructor calls init_, which loads
 * a string, two drawables, two colors and the category controller into inherited fields, and
 * registers this view as a listener on its own notifier. onFinishInflate inflates the layout and
 * then fires that notifier, which runs onViewChanged to look up menuTitle and call afterViews. The
 * build factories construct the view and call onFinishInflate at once, so the view they return is
 * fully set up.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.controller.CategoryController_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryMenuView_
    extends CategoryMenuView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first inflation, so a later onFinishInflate call from the framework does not
     * inflate the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CategoryMenuView_(Context context) {
        super(context);
        init_();
    }

    public CategoryMenuView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CategoryMenuView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CategoryMenuView build(Context context, AttributeSet attrs, int defStyle) {
        CategoryMenuView_ instance = new CategoryMenuView_(context, attrs, defStyle);
        // Inflation happens here, not in the constructor, so resources and the controller from
        // init_ are already set when afterViews runs.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.drawer_menu_category_item, this);
            // Fires onViewChanged on this view, because init_ registered it on this notifier.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        navigationHomeTitle = resources_.getString(R.string.navigation_home_title);
        backImageHome = resources_.getDrawable(R.drawable.img_back_1);
        arrowWhite = resources_.getDrawable(R.drawable.img_back_2);
        menuTextColor = resources_.getColor(R.color.menu_text_color);
        white = resources_.getColor(R.color.white);
        catController = CategoryController_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CategoryMenuView build(Context context, AttributeSet attrs) {
        CategoryMenuView_ instance = new CategoryMenuView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CategoryMenuView build(Context context) {
        CategoryMenuView_ instance = new CategoryMenuView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // menuTitle is looked up before afterViews, so afterViews can use it.
        menuTitle = ((TextView) hasViews.findViewById(R.id.menu_title));
        afterViews();
    }

}
