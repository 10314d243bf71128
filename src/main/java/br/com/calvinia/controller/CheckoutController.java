/*
 * Drives the checkout screen. loadCheckoutData asks the server to price a CheckoutBase for a cart
 * token, and sendOrder places the order, each off the main thread. Both read the session token
 * from prefs and show the progress dialog first. Each hands the server's answer to a UI-thread
 * method that hides the dialog and updates CheckoutDetailsActivity, which must be the host.
 */
package br.com.calvinia.controller;

import br.com.calvinia.activity.CheckoutDetailsActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.Checkout;
import br.com.calvinia.rest.model.CheckoutBase;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.ShippingMethod;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Checkout: the calculator (shipping methods, payments, totals for the chosen addresses and
 * coupon) and the order itself.
 */
@EBean
public class CheckoutController extends BaseController {

    @Background
    public void loadCheckoutData(final String cartToken, final CheckoutBase checkoutBase) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                updateCheckout(https().getCheckout(prefs().sessionToken().get(), cartToken, checkoutBase));
            }
        });
    }

    /**
     * Orders carrying card data (a new card, or a saved card's security code) go to the PCI host.
     */
    @Background
    public void sendOrder(final CheckoutOrder checkoutOrder, final ShippingMethod shippingMethod) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                String userToken = prefs().sessionToken().get();
                // Only the security code decides the host: any non-null value sends the order
                // through pciApi, and null sends it through the regular https client.
                CheckoutResult result = checkoutOrder.getCcSecurityCode() != null
                        ? pciApi().sendCheckoutOrder(userToken, checkoutOrder.getCartToken(), checkoutOrder)
                        : https().sendCheckoutOrder(userToken, checkoutOrder.getCartToken(), checkoutOrder);
                // These run only after the order call returns; if it throws, the transaction is
                // not tracked and the abandoned-cart state is kept.
                track().transaction(checkoutOrder, shippingMethod, result);
                track().clearLastAbandonedCart();
                // Once an order is placed, the abandoned-cart receiver is told to stop.
                prefs().stopReceiverAbandonedCart().put(true);
                orderSent(result);
            }
        });
    }

    @UiThread
    void updateCheckout(Checkout checkout) {
        activity.hideDialog();
        ((CheckoutDetailsActivity) activity).updateUI(checkout);
    }

    @UiThread
    void orderSent(CheckoutResult result) {
        activity.hideDialog();
        ((CheckoutDetailsActivity) activity).redirect(result);
    }
}
