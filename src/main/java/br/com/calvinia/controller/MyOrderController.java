/*
 * Fetches, with the session token and off the main thread, either the order list for
 * MyOrdersActivity or one order for MyOrderDetailsActivity. Each result goes to its own UI-thread
 * method, which hides the progress dialog and updates that screen.
 */
package br.com.calvinia.controller;

import br.com.calvinia.activity.MyOrderDetailsActivity;
import br.com.calvinia.activity.MyOrdersActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.Order;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * The customer's orders, and one order in full for the details screen.
 */
@EBean
public class MyOrderController extends BaseController {

    @Background
    public void loadOrders() {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                updateOrders(https().getOrders(prefs().sessionToken().get()));
            }
        });
    }

    @Background
    public void loadOrder(final Order order) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                // Only the order number of the passed order is used; the full order comes from the
                // server.
                updateOrder(https().getOrder(prefs().sessionToken().get(), order.getOrderNumber()));
            }
        });
    }

    /**
     * Each update method casts to a different screen, so loadOrders must be called from the list
     * screen and loadOrder from the details one.
     */
    @UiThread
    void updateOrders(List<Order> orders) {
        activity.hideDialog();
        ((MyOrdersActivity) activity).updateUI(orders);
    }

    @UiThread
    void updateOrder(Order order) {
        activity.hideDialog();
        ((MyOrderDetailsActivity) activity).updateUI(order);
    }
}
