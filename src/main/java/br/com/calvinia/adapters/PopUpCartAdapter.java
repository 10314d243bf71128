/*
 * Lists cart items as compact rows for the cart popup. It redraws each time a new item list is set
 * and reuses rows the list recycles.
 */
package br.com.calvinia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.view.custom.PopUpCartItemView;
import br.com.calvinia.view.custom.PopUpCartItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Compact cart rows of the cart popup.
 */
@EBean
public class PopUpCartAdapter extends BaseAdapter {

    @RootContext
    Context context;

    /**
     * Empty until setCartItens is called, so the popup can be shown before the cart has been read.
     */
    private List<CartItem> cartItens = new ArrayList<CartItem>();

    public void setCartItens(List<CartItem> cartItens) {
        this.cartItens = cartItens;
        // Notifies so the popup's rows follow the new list at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cartItens.size();
    }

    @Override
    public CartItem getItem(int position) {
        return cartItens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bind fills the row and returns the view handed back to the list.
        PopUpCartItemView view = convertView == null ? PopUpCartItemView_.build(context) : (PopUpCartItemView) convertView;
        return view.bind(getItem(position));
    }
}
