/*
 * Shows order rows taken from the owning orders activity. The rows come either from a list set
 * directly or from the activity's orders for one group. The list redraws whenever the orders
 * change.
 */
package br.com.calvinia.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.activity.MyOrdersActivity;
import br.com.calvinia.rest.model.Order;
import br.com.calvinia.view.custom.MyOrderItemView;
import br.com.calvinia.view.custom.MyOrderItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Order rows, either all orders or, in a tab, the orders of one group.
 */
@EBean
public class MyOrdersAdapter extends BaseAdapter {

    /**
     * Must be a MyOrdersActivity, because updateAdapter asks it for a group's orders; the rows are
     * also built with it.
     */
    @RootContext
    MyOrdersActivity activity;

    private List<Order> orders = new ArrayList<Order>();

    public void setOrders(List<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    /**
     * Shows the activity's orders of this group; a group no order carries shows none.
     */
    public void updateAdapter(String group) {
        // Goes through setOrders, so the new group's orders are shown at once.
        setOrders(activity.getOrders(group));
    }

    @Override
    public int getCount() {
        // A null list, whether from the activity or from a caller, counts as zero rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Order getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderItemView view = convertView == null ? MyOrderItemView_.build(activity) : (MyOrderItemView) convertView;
        return view.bind(getItem(position));
    }
}
