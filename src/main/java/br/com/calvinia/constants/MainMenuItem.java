/*
 * Defines the side-menu entries, each holding a string resource id for its title and its own
 * doClick that acts on the given BaseActivity. forMenuName turns a displayed title back into an
 * entry by comparing it with each entry's resolved string, so the lookup follows the current
 * locale. Entries that need a signed-in user read the login flag from the activity preferences. If
 * it is false, they show a toast and open the login screen with the menu set to open, naming where
 * to go after login.
 */
package br.com.calvinia.constants;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import br.com.calvinia.R;
import br.com.calvinia.activity.CatalogActivity;
import br.com.calvinia.activity.HelpActivity_;
import br.com.calvinia.activity.HomeActivity;
import br.com.calvinia.activity.HomeActivity_;
import br.com.calvinia.activity.RegisterLoginActivity_;
import br.com.calvinia.activity.WishlistActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.activity.help.freight.FreightRulesActivity;
import br.com.calvinia.utils.Catalog;

public enum MainMenuItem {

    HOME(R.string.navigation_home_title) {
        @Override
        public void doClick(BaseActivity activity) {

            // Already on the home screen, so only the drawer closes; otherwise home is started
            // with FLAG_ACTIVITY_CLEAR_TOP and asked to close its menu.
            if (activity instanceof HomeActivity) {
                activity.getMenu().closeDrawer();
            } else {
                HomeActivity_.intent(activity).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).closeMenu(true).start();
            }
        }
    },
    MYACCOUNT(R.string.navigation_myaccount_title) {
        @Override
        public void doClick(BaseActivity activity) {
            // Signed-in users stay on the current screen while the menu swaps to the account
            // entries.
            if (activity.getPrefs().isLoggedIn().get()) {
                activity.getMenu().changeAdapterToMyAccount();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.my_account_not_logged_in), Toast.LENGTH_LONG).show();
                RegisterLoginActivity_.intent(activity).nextActivityClass(HomeActivity_.class).openMenu(true).loginLocation(Keys.LoginLocation.SIDE_MENU).start();
            }
        }
    },
    HELP(R.string.navigation_help_title) {
        @Override
        public void doClick(BaseActivity activity) {
            HelpActivity_.intent(activity).start();
        }
    },
    FREIGHT_RULES(R.string.navigation_freight_rules) {
        @Override
        public void doClick(BaseActivity activity) {
            activity.startActivity(new Intent(activity, FreightRulesActivity.class));
        }
    },
    LOGIN(R.string.navigation_login_title) {
        @Override
        public void doClick(BaseActivity activity) {
            // The catalog is passed on only from a catalog screen; from any other screen it stays
            // null.
            Catalog catalog = null;
            if (activity instanceof CatalogActivity) {
                catalog = ((CatalogActivity) activity).getCatalog();
            }

            // After login the user returns to the same activity class they tapped from.
            RegisterLoginActivity_.intent(activity).
                    nextActivityClass(activity.getClass()).
                    loginLocation(Keys.LoginLocation.LOGIN)
                    .catalog(catalog)
                    .openMenu(true).start();
        }
    },
    WISHLIST(R.string.navigation_wishlist_title) {
        @Override
        public void doClick(BaseActivity activity) {
            if (activity.getPrefs().isLoggedIn().get()) {
                WishlistActivity_.intent(activity).start();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.wishilist_not_logged_in), Toast.LENGTH_LONG).show();
                RegisterLoginActivity_.intent(activity).nextActivityClass(WishlistActivity_.class)
                        .openMenu(true).loginLocation(Keys.LoginLocation.SIDE_MENU).start();
            }
        }
    },
    LOGOUT(R.string.navigation_logout_title) {
        @Override
        public void doClick(BaseActivity activity) {
            activity.doLogout();
        }
    };

    private int value;


    MainMenuItem(Integer value) {
        this.value = value;
    }

    /**
     * Returns the first entry whose resolved title equals name, or null; name must match exactly,
     * including case.
     */
    public static MainMenuItem forMenuName(Context context, String name) {
        for (MainMenuItem item : MainMenuItem.values()) {
            if (context.getString(item.value).equals(name)) return item;
        }
        return null;
    }


    public abstract void doClick(BaseActivity baseActivity);

    public int getValue() {
        return value;
    }

    public String getString(Context context) {
        return context.getString(value);
    }
}
