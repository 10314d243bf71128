/*
 * Declares the analytics calls a tracker must handle, one per user or app event: launch, login and
 * registration, search, catalog browsing, cart and wish list changes, checkout steps and errors,
 * install attribution, and screen views. Each method returns a GenericTracker, so an
 * implementation can return itself and callers can chain several events on one tracker. Arguments
 * are the app's own model objects or plain strings, and each implementation decides which of them
 * to record and which to ignore.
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
import br.com.calvinia.rest.model.WishListItem;
import br.com.calvinia.utils.Catalog;
import br.com.calvinia.utils.CatalogOrder;

import com.adjust.sdk.AdjustAttribution;

public interface GenericTracker {
    GenericTracker launch(Constants.LaunchLocation launchLocation, long timeOpen);
    GenericTracker login(Customer account, Keys.LoginLocation location);
    GenericTracker register(Customer customer);
    GenericTracker search(String query, String label);
    GenericTracker updateUser(Customer customer);
    GenericTracker logout();
    GenericTracker loginFailed(String loginFailedMsg);
    GenericTracker registerFailed(String registerFailedMsg);
    GenericTracker filterCatalog(String filterType, String filterValue);
    GenericTracker viewCatalog(Catalog catalog);
    GenericTracker sortCatalog(CatalogOrder order);
    GenericTracker viewProduct(ProductVO item);
    GenericTracker shareProduct(ProductVO item, String socialNetwork);
    GenericTracker addToCart(CartItem item);
    GenericTracker viewCart();
    /**
     * In ParseTracker a null quantity means the cart item's own quantity is recorded; a non-null
     * value replaces it.
     */
    GenericTracker changeItemQuantity(CartItem itemVO, Integer quantity);
    GenericTracker removeFromCart(CartItem item);
    /**
     * Adding takes a CartItem but removing takes a WishListItem, so callers need different model
     * types for the two directions.
     */
    GenericTracker addToWL(CartItem item);
    GenericTracker removeFromWL(WishListItem item);
    /**
     * The order total arrives as a String, not a number, so any formatting is the caller's choice.
     */
    GenericTracker failedPayment(String failedPaymentMsg, String userId, String paymentMethod, String orderTotal);
    GenericTracker addToWLError(String sku, String message, String code);
    GenericTracker removeFromWLError(String sku, String message, String code);
    GenericTracker startCheckout();
    GenericTracker enterAddressInCheckcout();
    GenericTracker errorAddressFill(String field, String value, String message);
    GenericTracker errorPaymentFill(String field, String message);
    GenericTracker couponError(String coupon);
    GenericTracker postcodeNotFound(String postcode);
    GenericTracker choosePayment();
    GenericTracker transaction(CheckoutOrder order, ShippingMethod shipping, CheckoutResult result);
    GenericTracker openBanner(String titleBanner, String location);
    GenericTracker install(AdjustAttribution adjustAttribution);
    /**
     * Takes no arguments; ParseTracker's lastOpen(Date) and lastOpenPush(Date) are separate
     * overloads and do not implement these two.
     */
    GenericTracker lastOpen();
    GenericTracker call();
    /**
     * ParseTracker expects the date as "yyyy-MM-dd HH:mm:ss zzz", and a null date clears the
     * stored value.
     */
    GenericTracker lastAbandonedCart(String date);
    GenericTracker lastOpenPush();
    GenericTracker parseUser();
    GenericTracker lastFilterHome();
    GenericTracker filterHome(String name);
    GenericTracker signUpNewsletter();
    GenericTracker deepLink(Uri deepLink);
    GenericTracker openScreen(String name);
    GenericTracker customer(Customer customer);
    GenericTracker viewCustomer();
    GenericTracker home(long loadingTime);
}
