package br.com.calvinia.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.MyAccountMenuItem;
import br.com.calvinia.view.custom.MyAccountMenuItemView;
import br.com.calvinia.view.custom.MyAccountMenuItemView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Account menu of the drawer: back to the main menu, the account title, the user's name, then one
 * row per account menu item.
 */
@EBean
public class MyAccountListAdapter extends BaseAdapter {

    /**
     * Back option, account title and logged-in user.
     */
    private static final int FIXED_ROWS = 3;

    @RootContext
    BaseActivity activity;

    @Override
    public int getCount() {
        // With 5 menu items this gives 8 rows.
        return FIXED_ROWS + MyAccountMenuItem.values().length;
    }

    /**
     * Null for the fixed rows.
     */
    @Override
    public MyAccountMenuItem getItem(int position) {
        // Row 3 is the first menu item, and row 4 the second.
        return position < FIXED_ROWS ? null : MyAccountMenuItem.values()[position - FIXED_ROWS];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row each time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAccountMenuItemView view = MyAccountMenuItemView_.build(activity);
        if (position == 0) {
            view.bindBackOption();
        } else if (position == 1) {
            view.bindMyAccountTitle();
        } else if (position == 2) {
            view.bindLoggedInUser();
        } else {
            // From row 3 onwards getItem is never null.
            view.bindItem(getItem(position).getString(activity));
        }
        return view;
    }
}
