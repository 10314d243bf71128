/*
 * Defines the account-menu entries, each holding a title string resource and its own doClick. Four
 * entries start their account screen from the given activity, and LOGOUT delegates to its
 * doLogout. Unlike the gated side-menu entries, none of them checks the login flag. forMenuName
 * maps a displayed title back to its entry.
 */
package br.com.calvinia.constants;

import android.content.Context;

import br.com.calvinia.R;
import br.com.calvinia.activity.MyAccountInfoActivity_;
import br.com.calvinia.activity.MyAddressActivity_;
import br.com.calvinia.activity.MyCardsActivity_;
import br.com.calvinia.activity.MyOrdersActivity_;
import br.com.calvinia.activity.api.BaseActivity;

public enum MyAccountMenuItem {
    ORDERS(R.string.account_menu_orders) {
        @Override
        public void doClick(BaseActivity baseActivity) {
            MyOrdersActivity_.intent(baseActivity).start();
        }
    },
    INFO(R.string.account_menu_info) {
        @Override
        public void doClick(BaseActivity baseActivity) {
            MyAccountInfoActivity_.intent(baseActivity).start();
        }
    },
    ADDRESS(R.string.account_menu_address) {
        @Override
        public void doClick(BaseActivity baseActivity) {
            MyAddressActivity_.intent(baseActivity).start();
        }
    },
    CARDS(R.string.account_menu_cards) {
        @Override
        public void doClick(BaseActivity baseActivity) {
            MyCardsActivity_.intent(baseActivity).start();
        }
    },
    LOGOUT(R.string.account_menu_logout) {
        @Override
        public void doClick(BaseActivity baseActivity) {
            baseActivity.doLogout();
        }
    };

    private int value;

    MyAccountMenuItem(Integer value) {
        this.value = value;
    }

    /**
     * Compares name with each entry's title in the given context's current resources and returns
     * the first exact match, or null when none equals it.
     */
    public static MyAccountMenuItem forMenuName(Context context, String name) {
        for (MyAccountMenuItem item : MyAccountMenuItem.values()) {
            if (context.getString(item.value).equals(name)) return item;
        }
        return null;
    }

    public int getValue() {
        return value;
    }

    public String getString(Context context) {
        return context.getString(value);
    }

    public abstract void doClick(BaseActivity baseActivity);

}
