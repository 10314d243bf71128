/*
 * Shows wishlist items as list rows. init swaps in a new item list without notifying, so the
 * caller decides when the list redraws.
 */
package br.com.calvinia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.rest.model.WishListItem;
import br.com.calvinia.view.custom.WishlistItemView;
import br.com.calvinia.view.custom.WishlistItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Wishlist rows; the activity notifies after init when the list is already attached.
 */
@EBean
public class WishListAdapter extends BaseAdapter {

    @RootContext
    Context context;

    /**
     * Empty by default so the list can be attached before init is called.
     */
    private List<WishListItem> items = new ArrayList<WishListItem>();

    public void init(List<WishListItem> items) {
        // Keeps the caller's list itself, so items added to it later appear after the next notify.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WishListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; bind must then replace everything the row
        // shows.
        WishlistItemView view = convertView == null ? WishlistItemView_.build(context) : (WishlistItemView) convertView;
        view.bind(getItem(position));
        return view;
    }
}
