package br.com.calvinia.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.rest.model.Category;
import br.com.calvinia.view.custom.CategoryMenuView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Drawer rows inside the category tree: the home row, the selected category's title, then its
 * children (the first of them being the "see all" entry added by the drawer).
 */
@EBean
public class CategoriesMenuAdapter extends BaseAdapter {

    /**
     * The home row and the title row.
     */
    private static final int FIXED_ROWS = 2;

    @RootContext
    BaseActivity activity;

    @Override
    public int getCount() {
        // Only valid while a category is selected. Five children give 7 rows.
        return FIXED_ROWS + activity.getHolder().getSelectedCategory().getChildren().size();
    }

    /**
     * Null for the home and title rows.
     */
    @Override
    public Category getItem(int position) {
        // Positions 0 and 1 are null. Position 2 is the first child.
        return position < FIXED_ROWS ? null : activity.getHolder().getSelectedCategory().getChildren().get(position - FIXED_ROWS);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row each time: the row view keeps the arrow and colours of its previous mode.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return CategoryMenuView_.build(activity).bind(position, getItem(position));
    }
}
