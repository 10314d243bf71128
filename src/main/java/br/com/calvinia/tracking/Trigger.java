/*
 * Sends app events on to as many as four analytics trackers. Most methods pass their arguments to
 * a fixed subset of the GTM, Ad4Push, Adjust and Parse trackers and return this, so calls can be
 * chained. A few also use shared state in the injected preferences. launch removes the stored UTM
 * values after a non-organic launch, and transaction reads the new-customer flag and then resets
 * it. Activity lifecycle hooks, new intents and the clock-based open events are routed through
 * here as well.
 */
package br.com.calvinia.tracking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.calvinia.activity.api.BaseActivity;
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
import br.com.calvinia.utils.Preferences_;

import com.adjust.sdk.AdjustAttribution;

import java.util.Calendar;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Used as an injected bean. The constructor is empty; every field is assigned by the subclass's
 * init_.
 */
@EBean
public class Trigger implements GenericTracker {
	/**
	 * Root context the bean was built with. getBaseActivity casts it, so calls that need an
	 * activity only work when this is a BaseActivity.
	 */
	@RootContext
	Context context;
	
	/**
	 * Preferences that hold the six UTM values cleared by cleanUTM, plus the new-customer flag and
	 * user id that transaction reads.
	 */
	@Pref
	Preferences_ pref;
	
	/**
	 * Each event method below calls only the trackers written in its body. To send an event to
	 * another tracker, add a call in that method.
	 */
	@Bean
	GTMTracker gtm;
	@Bean
	AdjustTracker adjustTracker;
	@Bean
	Ad4PushTracker ad4push;
	@Bean
	ParseTracker parseTracker;

	public Trigger() {
	}

	/**
	 * The activity goes only to ad4push's start hook, while Adjust gets a plain resume signal.
	 * onPauseActivity mirrors this, so the two are meant to be called as a pair.
	 */
	public Trigger onResumeActivity(BaseActivity activity) {
		ad4push.onStartActivity(activity);

		adjustTracker.onResumeActivity();

		return this;
	}

	public Trigger onPauseActivity(BaseActivity activity) {
		ad4push.onStopActivity(activity);

		adjustTracker.onPauseActivity();

		return this;
	}

	/**
	 * Replaces the intent of the activity behind the root context. getBaseActivity returns null
	 * when that context is not a BaseActivity, so this expects an instance bound to an activity.
	 */
	public Trigger onActivityNewIntent(Intent newIntent) {
		getBaseActivity().setIntent(newIntent);
		return this;
	}

	public BaseActivity getBaseActivity() {
		return (context instanceof BaseActivity) ? (BaseActivity) context
				: null;
	}

	@Override
	public GenericTracker deepLink(Uri uri) {
		gtm.deepLink(uri);
		ad4push.deepLink(uri);
		adjustTracker.deepLink(uri);
		return this;
	}

	/**
	 * Home timings, customer updates and the call event reach Adjust alone.
	 */
	@Override
	public GenericTracker home(long duration) {
		adjustTracker.home(duration);
		return this;
	}

	@Override
	public GenericTracker customer(Customer customer) {
		adjustTracker.customer(customer);
		return this;
	}

	@Override
	public GenericTracker launch(Constants.LaunchLocation launchLocation, long launchDuration) {
		// All four trackers are told about the launch before cleanUTM runs, so the UTM preferences
		// still exist during these calls. A null location or Organic keeps them. Any other
		// LaunchLocation removes all six.
		gtm.launch(launchLocation, launchDuration);
		ad4push.launch(launchLocation, launchDuration);
		adjustTracker.launch(launchLocation, launchDuration);
		parseTracker.launch(launchLocation, launchDuration);

		// clear utm flags if the launch was not organic
		if (null != launchLocation
				&& !launchLocation
						.equals(Constants.LaunchLocation.Organic))
			cleanUTM();
		return this;
	}

	@Override
	public Trigger openScreen(String screenName) {
		gtm.openScreen(screenName);
		ad4push.openScreen(screenName);
		adjustTracker.openScreen(screenName);
		return this;
	}

	@Override
	public Trigger login(Customer customerVO, Keys.LoginLocation loginLocation) {
		// Login, register, updateUser, search, addToCart, viewCart, install and transaction also
		// reach Parse. The failure events and the catalog and checkout steps stop at the other
		// three trackers.
		gtm.login(customerVO, loginLocation);

		ad4push.login(customerVO, loginLocation);

		adjustTracker.login(customerVO, loginLocation);

		parseTracker.login(customerVO, loginLocation);

		return this;
	}

	@Override
	public Trigger loginFailed(String loginFailedMsg) {
		gtm.loginFailed(loginFailedMsg);
		ad4push.loginFailed(loginFailedMsg);
		adjustTracker.loginFailed(loginFailedMsg);
		return this;
	}

	@Override
	public Trigger logout() {
		gtm.logout();
		ad4push.logout();
		adjustTracker.logout();
		return this;
	}

	@Override
	public Trigger register(Customer customer) {
		gtm.register(customer);
		ad4push.register(customer);
		adjustTracker.register(customer);
		parseTracker.register(customer);
		return this;
	}

	@Override
	public Trigger updateUser(Customer customer) {
		gtm.updateUser(customer);
		ad4push.updateUser(customer);
		adjustTracker.updateUser(customer);
		parseTracker.updateUser(customer);
		return this;
	}

	@Override
	public Trigger registerFailed(String registerFailedMsg) {
		gtm.registerFailed(registerFailedMsg);
		ad4push.registerFailed(registerFailedMsg);
		adjustTracker.registerFailed(registerFailedMsg);
		return this;
	}

	@Override
	public Trigger signUpNewsletter() {
		gtm.signUpNewsletter();
		ad4push.signUpNewsletter();
		adjustTracker.signUpNewsletter();
		return this;
	}

	@Override
	public Trigger search(String query, String origin) {
		gtm.search(query, origin);
		ad4push.search(query, origin);
		adjustTracker.search(query, origin);
		parseTracker.search(query, origin);
		return this;
	}

	@Override
	public Trigger shareProduct(ProductVO product, String socialNetwork) {
		gtm.shareProduct(product, socialNetwork);
		ad4push.shareProduct(product, socialNetwork);
		adjustTracker.shareProduct(product, socialNetwork);
		return this;
	}

	@Override
	public Trigger viewProduct(ProductVO product) {
		gtm.viewProduct(product);
		ad4push.viewProduct(product);
		adjustTracker.viewProduct(product);
		return this;
	}

	@Override
	public Trigger addToCart(CartItem item) {
		gtm.addToCart(item);
		ad4push.addToCart(item);
		adjustTracker.addToCart(item);
		parseTracker.addToCart(item);
		return this;
	}

	@Override
	public Trigger removeFromCart(CartItem item) {
		gtm.removeFromCart(item);
		ad4push.removeFromCart(item);
		adjustTracker.removeFromCart(item);
		return this;
	}

	@Override
	public Trigger viewCatalog(Catalog catalog) {
		gtm.viewCatalog(catalog);
		ad4push.viewCatalog(catalog);
		adjustTracker.viewCatalog(catalog);
		return this;
	}

	@Override
	public Trigger filterCatalog(String type, String filters) {
		gtm.filterCatalog(type, filters);
		ad4push.filterCatalog(type, filters);
		adjustTracker.filterCatalog(type, filters);
		return this;
	}

	@Override
	public Trigger sortCatalog(CatalogOrder type) {
		gtm.sortCatalog(type);
		ad4push.sortCatalog(type);
		adjustTracker.sortCatalog(type);
		return this;
	}

	@Override
	public Trigger addToWL(CartItem product) {
		gtm.addToWL(product);
		ad4push.addToWL(product);
		adjustTracker.addToWL(product);
		return this;
	}

	/**
	 * Wish-list errors go to GTM alone. So do the home filter, postcode, banner, address-fill,
	 * payment-fill and coupon events further down.
	 */
	@Override
	public GenericTracker addToWLError(String sku, String message, String code) {
		gtm.addToWLError(sku, message, code);
		return this;
	}

	@Override
	public Trigger removeFromWL(WishListItem item) {
		gtm.removeFromWL(item);
		ad4push.removeFromWL(item);
		adjustTracker.removeFromWL(item);
		return this;
	}

	@Override
	public GenericTracker removeFromWLError(String sku, String message,
			String code) {
		gtm.removeFromWLError(sku, message, code);
		return this;
	}

	@Override
	public Trigger viewCart() {
		gtm.viewCart();
		ad4push.viewCart();
		adjustTracker.viewCart();
		parseTracker.viewCart();
		return this;
	}

	@Override
	public Trigger startCheckout() {
		gtm.startCheckout();
		ad4push.startCheckout();
		adjustTracker.startCheckout();
		return this;
	}

	@Override
	public Trigger enterAddressInCheckcout() {
		gtm.enterAddressInCheckcout();
		ad4push.enterAddressInCheckcout();
		adjustTracker.enterAddressInCheckcout();
		return this;
	}

	@Override
	public Trigger choosePayment() {
		gtm.choosePayment();
		ad4push.choosePayment();
		adjustTracker.choosePayment();
		return this;
	}

	@Override
	public GenericTracker failedPayment(String failedPaymentMsg, String userId, String paymentMethod, String total ) {
		gtm.failedPayment(failedPaymentMsg, userId, paymentMethod, total);
		ad4push.failedPayment(failedPaymentMsg, userId, paymentMethod, total);
		adjustTracker.failedPayment(failedPaymentMsg, userId, paymentMethod, total);
		return this;
	}
	
	@Override
	public GenericTracker install(AdjustAttribution attr) {
		gtm.install(attr);
		ad4push.install(attr);
		adjustTracker.install(attr);
		parseTracker.install(attr);
		return this;
	}

	@Override
	public GenericTracker viewCustomer() {
		gtm.viewCustomer();
		ad4push.viewCustomer();
		adjustTracker.viewCustomer();
		return this;
	}

	@Override
	public GenericTracker call() {
		adjustTracker.call();
		return this;
	}

	/**
	 * The abandoned-cart date, quantity changes and lastFilterHome skip GTM and Adjust. The date
	 * string is passed on exactly as given.
	 */
	@Override
	public GenericTracker lastAbandonedCart(String dateAbandonedCart) {
		ad4push.lastAbandonedCart(dateAbandonedCart);
		parseTracker.lastAbandonedCart(dateAbandonedCart);
		return this;
	}

	/**
	 * Not part of GenericTracker and returns nothing, so it cannot be chained. ad4push gets a
	 * fixed date-shaped string here, while Parse gets null.
	 */
	public void clearLastAbandonedCart() {
		ad4push.lastAbandonedCart("0000-00-00 00:00:00 000");
		parseTracker.lastAbandonedCart(null);
	}

	@Override
	public GenericTracker changeItemQuantity(CartItem item, Integer quantity) {
		ad4push.changeItemQuantity(item, quantity);
		parseTracker.changeItemQuantity(item, quantity);
		return this;
	}

	/**
	 * Calls ad4push only; Parse is not involved here.
	 */
	@Override
	public GenericTracker parseUser() {
		ad4push.parseUser();
		return this;
	}
	
	@Override
	public GenericTracker filterHome(String filterHome) {
		gtm.filterHome(filterHome);
		return this;
	}
	
	@Override
	public GenericTracker postcodeNotFound(String postocode) {
		gtm.postcodeNotFound(postocode);
		return this;
	}
	
	
	@Override
	public GenericTracker openBanner(String banner, String origin) {
		gtm.openBanner(banner, origin);
		return this;
	}
	
	@Override
	public GenericTracker errorAddressFill(String field,String value,String message) {
		gtm.errorAddressFill(field,value,message);
		return this;
	}
	
	@Override
	public GenericTracker errorPaymentFill(String field,String message) {
		gtm.errorPaymentFill(field,message);
		return this;
	}
	
	@Override
	public GenericTracker couponError(String coupon) {
		gtm.couponError(coupon);
		return this;
	}
	
	/**
	 * The clock is read once, so Parse and ad4push receive the same instant, each as its own Date
	 * from getTime.
	 */
	@Override
	public GenericTracker lastOpenPush() {
		Calendar now = Calendar.getInstance();
		parseTracker.lastOpenPush(now.getTime());
		ad4push.lastOpenPush(now.getTime());
		return this;
	}
	
	/**
	 * Unlike lastOpenPush, this records the current time with Parse only.
	 */
	@Override
	public GenericTracker lastOpen() {
		Calendar now = Calendar.getInstance();
		parseTracker.lastOpen(now.getTime());
		return this;
	}
	
	@Override
	public GenericTracker lastFilterHome() {
		ad4push.lastFilterHome();
		parseTracker.lastFilterHome();
		return this;
	}
	/**
	 * All four trackers get the order first. Then the new-customer flag decides whether Adjust
	 * also receives a customer event, since customer() forwards only there.
	 */
	@Override
	public Trigger transaction(CheckoutOrder checkoutOrder, ShippingMethod sm,
			CheckoutResult result) {
		gtm.transaction(checkoutOrder, sm, result);
		ad4push.transaction(checkoutOrder, sm, result);
		adjustTracker.transaction(checkoutOrder, sm, result);
		parseTracker.transaction(checkoutOrder, sm, result);

		// a first purchase also reports the customer to the trackers
		if (pref.newCustomer().get()) {
			// The reported customer carries only the stored user id. For example, with newCustomer
			// true and a stored user id of 42, customer() receives a Customer whose id is 42 and
			// nothing else set by this code.
			Customer customerNew = new Customer();
			customerNew.setId(pref.userId().get());
			customer(customerNew);
		}
		// Reset after the check whether or not it was set. Only the first transaction after the
		// flag is raised sends the customer event. Moving this line above the if would stop that
		// event from ever being sent.
		pref.newCustomer().put(false);
		return this;
	}

	/**
	 * Removes the source, medium, campaign, content, term and gclid UTM entries, so none of them
	 * remain in the preferences afterwards.
	 */
	private void cleanUTM() {
		pref.utmSource().remove();
		pref.utmMedium().remove();
		pref.utmCampaign().remove();
		pref.utmContent().remove();
		pref.utmTerm().remove();
		pref.utmGclid().remove();
	}

}
