/*
 * Each override turns one app event into an AdjustEvent built from a token in AdjustEvents, adds
 * at most one callback parameter and sends it. The lifecycle and deep-link calls go straight to
 * the Adjust static API. Every method returns this.
 */
package br.com.calvinia.tracking;

import android.net.Uri;

import br.com.calvinia.constants.Constants;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.Customer;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.ShippingMethod;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import org.androidannotations.annotations.EBean;

/**
 * Sends install-attribution events to Adjust, each under its event token, with the details as
 * callback parameters. The SDK itself is started by CustomApplication.
 */
@EBean
public class AdjustTracker extends EmptyTracker {

    public void onResumeActivity() {
        // Adjust measures sessions between these two calls, so each resumed activity needs a
        // matching pause.
        Adjust.onResume();
    }

    public void onPauseActivity() {
        Adjust.onPause();
    }

    @Override
    public GenericTracker deepLink(Uri uri) {
        // Hands the opening link to Adjust so that a reopen from a tracking link is attributed.
        Adjust.appWillOpenUrl(uri);
        return this;
    }

    @Override
    public GenericTracker launch(Constants.LaunchLocation location, long launchDuration) {
        // A null location is sent as a null parameter value rather than skipped. The launch
        // duration is not sent.
        return track(new AdjustEvent(AdjustEvents.LAUNCH), "launchLocation", location == null ? null : location.name());
    }

    @Override
    public GenericTracker login(Customer customer, Keys.LoginLocation location) {
        return track(new AdjustEvent(AdjustEvents.LOGIN), "customerId", customer.getId());
    }

    @Override
    public GenericTracker register(Customer customer) {
        return track(new AdjustEvent(AdjustEvents.REGISTER), "customerId", customer.getId());
    }

    /**
     * Trigger calls this on a customer's first purchase.
     */
    @Override
    public GenericTracker customer(Customer customer) {
        return track(new AdjustEvent(AdjustEvents.NEW_CUSTOMER), "customerId", customer.getId());
    }

    @Override
    public GenericTracker search(String query, String origin) {
        return track(new AdjustEvent(AdjustEvents.SEARCH), "query", query);
    }

    @Override
    public GenericTracker viewProduct(ProductVO product) {
        // Here sku is the product id, while the cart and wishlist events send the item's own sku.
        return track(new AdjustEvent(AdjustEvents.VIEW_PRODUCT), "sku", product.getProductId());
    }

    @Override
    public GenericTracker addToCart(CartItem item) {
        return track(new AdjustEvent(AdjustEvents.ADD_TO_CART), "sku", item.getSku());
    }

    @Override
    public GenericTracker addToWL(CartItem item) {
        return track(new AdjustEvent(AdjustEvents.ADD_TO_WISHLIST), "sku", item.getSku());
    }

    @Override
    public GenericTracker startCheckout() {
        // No details are attached, so these two skip track.
        Adjust.trackEvent(new AdjustEvent(AdjustEvents.START_CHECKOUT));
        return this;
    }

    @Override
    public GenericTracker call() {
        Adjust.trackEvent(new AdjustEvent(AdjustEvents.CALL));
        return this;
    }

    /**
     * The revenue is the grand total in reais.
     */
    @Override
    public GenericTracker transaction(CheckoutOrder order, ShippingMethod shippingMethod, CheckoutResult result) {
        AdjustEvent event = new AdjustEvent(AdjustEvents.TRANSACTION);
        // A grand total such as "149.90" becomes revenue 149.9 in BRL. Text that is not a plain
        // decimal, such as "149,90", makes parseDouble throw NumberFormatException before anything
        // is sent.
        event.setRevenue(Double.parseDouble(shippingMethod.getGrandTotal()), "BRL");
        return track(event, "orderNumber", result.getOrderNumber());
    }

    private GenericTracker track(AdjustEvent event, String key, String value) {
        // Exactly one key per event. The parameter goes along in the callbacks Adjust makes for
        // that event.
        event.addCallbackParameter(key, value);
        Adjust.trackEvent(event);
        return this;
    }

    /**
     * Event tokens as set up in the Adjust dashboard.
     */
    public class AdjustEvents {
        /**
         * The tokens are opaque: each one identifies one event in Adjust, and the methods above
         * refer to them only through these names.
         */
        public static final String LAUNCH = "q3k8vd";
        public static final String LOGIN = "x7m2pa";
        public static final String REGISTER = "b5n9tw";
        public static final String NEW_CUSTOMER = "h2c6re";
        public static final String SEARCH = "t8f4ky";
        public static final String VIEW_PRODUCT = "m1z7gs";
        public static final String ADD_TO_CART = "w6d3jn";
        public static final String ADD_TO_WISHLIST = "p9r5eu";
        public static final String START_CHECKOUT = "c4v8lh";
        public static final String CALL = "k2j6ob";
        public static final String TRANSACTION = "f7s1xi";
    }
}
