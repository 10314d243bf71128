/*
 * Provides a do-nothing base for trackers: each GenericTracker method overridden here ignores its
 * arguments and returns this, so a subclass overrides only the events it reports and callers can
 * still chain calls on any tracker. AndroidAnnotations injects the root context, and the protected
 * helpers read from it. They give the hosting BaseActivity and its stored user id, the app
 * version, the device model and maker from CustomHeaders, and the screen diagonal in inches. The
 * helpers depend on that injected context, so they only work once injection has run.
 */
package br.com.calvinia.tracking;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.Constants;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.rest.CustomHeaders;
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

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.api.sharedpreferences.StringPrefField;

@EBean
public abstract class EmptyTracker implements GenericTracker {
    /**
     * Injected by AndroidAnnotations; it may be any Context, not only an activity, which is why
     * baseActivity checks its type before casting.
     */
    @RootContext
    protected Context rootContext;

    /**
     * Returns the context cast to BaseActivity, or null when the bean was built with some other
     * context; callers that dereference the result without a check require an activity context.
     */
    protected BaseActivity baseActivity() {
        return rootContext instanceof BaseActivity ? (BaseActivity)rootContext: null;
    }

    /**
     * Exposes the injected context; the version, screen and device helpers below all go through
     * this getter rather than the field.
     */
    public Context getContext() {
        return rootContext;
    }

    @Override
    public GenericTracker deepLink(Uri uri) {
        return this;
    }

    @Override
    public GenericTracker home(long duration) {
        return this;
    }

    @Override
    public GenericTracker launch(Constants.LaunchLocation location, long launchDuration) {
        return this;
    }

    @Override
    public GenericTracker openScreen(String screenName) {
        return this;
    }

    @Override
    public GenericTracker login(Customer customerVO, Keys.LoginLocation location) {
        return this;
    }

    @Override
    public GenericTracker loginFailed(String loginFailedMsg) {
        return this;
    }

    @Override
    public GenericTracker logout() {
        return this;
    }

    @Override
    public GenericTracker customer(Customer customer) {
        return this;
    }

    @Override
    public GenericTracker register(Customer customer) {
        return this;
    }

    @Override
    public GenericTracker updateUser(Customer customer) {
        return this;
    }

    @Override
    public GenericTracker registerFailed(String registerFailedMsg) {
        return this;
    }

    @Override
    public GenericTracker signUpNewsletter() {
        return this;
    }

    @Override
    public GenericTracker search(String query, String label) {
        return this;
    }

    @Override
    public GenericTracker shareProduct(ProductVO product, String socialNetwork) {
        return this;
    }

    @Override
    public GenericTracker viewProduct(ProductVO product) {
        return this;
    }

    @Override
    public GenericTracker addToCart(CartItem item) {
        return this;
    }

    @Override
    public GenericTracker removeFromCart(CartItem cartItem) {
        return this;
    }

    @Override
    public GenericTracker viewCatalog(Catalog catalog) {
        return this;
    }

    @Override
    public GenericTracker filterCatalog(String filterType, String filterValues) {
        return this;
    }

    @Override
    public GenericTracker sortCatalog(CatalogOrder order) {
        return this;
    }

    @Override
    public GenericTracker addToWL(CartItem product) {
        return this;
    }

    @Override
    public GenericTracker addToWLError(String sku, String message, String code) {
        return this;
    }

    @Override
    public GenericTracker removeFromWL(WishListItem item) {
        return this;
    }

    @Override
    public GenericTracker removeFromWLError(String sku, String message, String code) {
        return this;
    }

    @Override
    public GenericTracker viewCart() {
        return this;
    }

    @Override
    public GenericTracker startCheckout() {
        return this;
    }

    @Override
    public GenericTracker enterAddressInCheckcout() {
        return this;
    }

    @Override
    public GenericTracker choosePayment() {
        return this;
    }

    @Override
    public GenericTracker failedPayment(String failedPaymentMsg, String userId, String paymentMethod, String orderTotal) {
        return this;
    }

    @Override
    public GenericTracker install(AdjustAttribution attribution) {
        return this;
    }

    @Override
    public GenericTracker viewCustomer() {
        return this;
    }

    @Override
    public GenericTracker call() {
        return this;
    }

    @Override
    public GenericTracker changeItemQuantity(CartItem item, Integer quantity) {
        return this;
    }

    /**
     * Null when the context is not a BaseActivity; otherwise whatever getStoredUserId returns, which
     * may also be null.
     */
    public String getUserId() {
        return baseActivity() == null? null: baseActivity().getStoredUserId();
    }

    @Override
    public GenericTracker transaction(CheckoutOrder order, ShippingMethod shippingMethod, CheckoutResult checkoutResult) {
        return this;
    }

    @Override
    public GenericTracker filterHome(String filterHome) {
        return this;
    }

    @Override
    public GenericTracker openBanner(String banner, String filterHome) {
        return this;
    }

    @Override
    public GenericTracker parseUser() {
        return this;
    }

    @Override
    public GenericTracker lastAbandonedCart(String date) {
        return this;
    }

    @Override
    public GenericTracker postcodeNotFound(String postocode) {
        return this;
    }

    @Override
    public GenericTracker errorAddressFill(String field, String value, String message) {
        return this;
    }

    @Override
    public GenericTracker errorPaymentFill(String field, String message) {
        return this;
    }

    @Override
    public GenericTracker couponError(String coupon) {
        return this;
    }

    @Override
    public GenericTracker lastOpenPush() {
        return this;
    }

    @Override
    public GenericTracker lastOpen() {
        return this;
    }

    @Override
    public GenericTracker lastFilterHome() {
        return this;
    }

    /**
     * Reads the value CustomHeaders.App_Version yields for the injected context.
     */
    protected String getVersion() {
        return CustomHeaders.App_Version.getValue(getContext());
    }

    /**
     * Computes the physical screen diagonal from pixel counts and densities: width in inches is
     * widthPixels / xdpi, height is heightPixels / ydpi, and the diagonal is the square root of
     * the sum of their squares.
     */
    protected String getScreenSizeInches() {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);
        // widthPixels is an int but xdpi is a float, so this is float division and fractional
        // inches are kept.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        // Rounds to one decimal place: for 1080x1920 px at 400 dpi on both axes the sides are 2.7
        // and 4.8 inches, the diagonal is sqrt(7.29 + 23.04) ≈ 5.507, times 10 rounds to 55, and
        // 55 / 10f gives "5.5".
        return String.valueOf(Math.round(screenInches * 10) / 10f);
    }

    /**
     * Returns the stored UTM value only when the preference exists and is non-empty; for a missing
     * or empty preference callers get an empty string instead of the stored value.
     */
    protected String returnUTM(StringPrefField utm){ return ((utm.exists() && !utm.get().isEmpty())? utm.get():""); }

    /**
     * Device model and maker are read through CustomHeaders like the version, so all three depend
     * on the injected context.
     */
    protected String getDeviceModel() {
        return  CustomHeaders.Device_Model.getValue(getContext());
    }

    protected String getDeviceManufacturer() {
        return CustomHeaders.Device_Maker.getValue(getContext());
    }
}
