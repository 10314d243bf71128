/*
 * Adds the search and cart menus to each subclass's action bar. Once the superclass has created
 * the options menu, it hands both bound items to the shared menu helper for adjustment and returns
 * the superclass's result unchanged.
 */
package br.com.calvinia.activity.api;

import android.view.Menu;
import android.view.MenuItem;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;

@OptionsMenu({br.com.calvinia.R.menu.search, br.com.calvinia.R.menu.cart})
@EActivity
public abstract class BaseSearchMenuActivity extends BaseActivity {

    @OptionsMenuItem
    protected MenuItem actionSearchMenu;

    @OptionsMenuItem
    protected MenuItem actionCartMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        this.menu.adjustSearchMenu(menu, actionSearchMenu);
        this.menu.adjustCartMenu(menu, actionCartMenu);
        return result;
    }

}
