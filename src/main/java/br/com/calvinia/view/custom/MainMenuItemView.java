/*
 * One entry of the drawer's main menu, which shows a menu name and reacts to clicks.
 * adjustMainMenuItem sets the name and the background and installs a click handler. The handler
 * asks the activity's MenuDataHolder whether the name is a category. If it is, the handler goes
 * one level deeper and switches the menu to the category list; otherwise it runs the action of the
 * matching MainMenuItem.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.activity.menu.MenuDataHolder;
import br.com.calvinia.constants.MainMenuItem;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.drawer_menu_main_item)
public class MainMenuItemView extends LinearLayout {

    @ViewById
    TextView itemName;

    @StringRes(R.string.navigation_home_title)
    String homeTitle;

    @StringRes(R.string.navigation_wishlist_title)
    String wishListTitle;

    @StringRes(R.string.navigation_myaccount_title)
    String myAccountTitle;

    @StringRes(R.string.navigation_brands_title)
    String brandsTitle;

    @DrawableRes
    Drawable icHomeWhite;

    @ColorRes(R.color.light_blue)
    int lightBlue;

    @ColorRes(R.color.white)
    int white;

    public MainMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMenuItemView(Context context) {
        super(context);
    }

    public void adjustMainMenuItem(String menuName) {
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException.
        final BaseActivity baseActivity = (BaseActivity) getContext();
        itemName.setVisibility(VISIBLE);
        itemName.setText(menuName);
        this.setBackgroundResource(R.drawable.menu_black_gradient);
        // Each call replaces any earlier click listener, so reusing the view for another name also
        // rebinds its action to that name.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                final MenuDataHolder holder = baseActivity.getHolder();

                // A category click goes down one level: the holder's depth is raised and the
                // category selected before the menu switches to the category adapter.
                if (holder.containsCategory(menuName)) {
                    baseActivity.getHolder().incrementDepth();
                    baseActivity.getHolder().selectCategory(menuName);
                    baseActivity.getMenu().changeAdapterToCategories();
                } else {
                    // A name that is not a category is resolved to a MainMenuItem against the
                    // activity, and that item's doClick action runs.
                    MainMenuItem.forMenuName(baseActivity, menuName).doClick(baseActivity);
                }
            }
        });
    }

    private void adjustBadgeWishlist(BaseActivity baseActivity, String menuName) {
        // Appends the wishlist count in parentheses, so 3 items add " (3)" to the name; a count of
        // zero or any other menu name leaves the text unchanged.
        if (this.wishListTitle.equals(menuName)) {
            int quantity = baseActivity.wishList().size();
            if (quantity > 0) {
                this.itemName.append(" (");
                this.itemName.append(String.valueOf(quantity));
                this.itemName.append(")");
            }
        }
    }
}
