package br.com.calvinia.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.rest.model.Category;
import br.com.calvinia.view.custom.MainMenuItemView;
import br.com.calvinia.view.custom.MainMenuItemView_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;

/**
 * Top level of the drawer: the home entry, then the top-level category names once the menu is
 * loaded. A row click opens the category or runs the menu item of that name.
 */
@EBean
public class MainMenuAdapter extends BaseAdapter {

    @RootContext
    BaseActivity activity;

    @StringRes(R.string.navigation_home_title)
    String homeTitle;

    private List<Category> categories() {
        // Null until the menu has loaded.
        return activity.getHolder().getCategories();
    }

    @Override
    public int getCount() {
        // One row for home plus the categories; before the menu loads only home shows. With 5
        // categories there are 6 rows.
        return 1 + (categories() == null ? 0 : categories().size());
    }

    @Override
    public String getItem(int position) {
        // Row 0 is home, and row i is category i - 1, so row 3 is category 2.
        return position == 0 ? homeTitle : categories().get(position - 1).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainMenuItemView view = convertView == null ? MainMenuItemView_.build(activity) : (MainMenuItemView) convertView;
        view.adjustMainMenuItem(getItem(position));
        return view;
    }
}
