/*
 * Renders the items of a single order as list rows. It rebinds recycled rows and redraws the list
 * whenever a new item list is set.
 */
package br.com.calvinia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.rest.model.OrderItem;
import br.com.calvinia.view.custom.OrderItemView;
import br.com.calvinia.view.custom.OrderItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Item rows of one order's details.
 */
@EBean
public class OrderItemsAdapter extends BaseAdapter {

    @RootContext
    Context context;

    /**
     * Empty until setOrderItems is called, so the list can be attached first and shows nothing.
     */
    private List<OrderItem> orderItems = new ArrayList<OrderItem>();

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
        // Without this notify the list would keep the old item count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderItems.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return orderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creates a row only when none is offered for reuse; bind then fills it and returns the
        // view.
        OrderItemView view = convertView == null ? OrderItemView_.build(context) : (OrderItemView) convertView;
        return view.bind(getItem(position));
    }
}
