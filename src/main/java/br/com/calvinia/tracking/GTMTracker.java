/*
 * Reports app events to Google Tag Manager by pushing them into its data layer. Each overridden
 * event method builds an EventData map from GTMValueKey key strings to values and hands it to
 * push. push adds the current screen name and stored customer id, logs the map on dev builds, and
 * calls DataLayer.pushEvent with the GTMEvent's name. Events not overridden here fall back to the
 * do-nothing versions in EmptyTracker. afterInject must have set the data layer before any push.
 * launch, transaction and startCheckout dereference baseActivity() and so require the root context
 * to be a BaseActivity.
 */
package br.com.calvinia.tracking;

import static br.com.calvinia.tracking.GTMEvent.*;

import android.util.Log;

import br.com.calvinia.R;
import br.com.calvinia.constants.Constants;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.Coupon;
import br.com.calvinia.rest.model.Customer;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.rest.model.WishListItem;
import br.com.calvinia.utils.Catalog;

import com.adjust.sdk.AdjustAttribution;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean
public class GTMTracker extends EmptyTracker {

    /**
     * Log tag used only by printValues.
     */
    private static final String TAG = "TAG_MANAGER";
    /**
     * Set once in afterInject and shared by every push, including the one made from launch's
     * background thread.
     */
    private DataLayer dataLayer;

    /**
     * Runs after AndroidAnnotations injects rootContext, so the Tag Manager singleton can be
     * obtained for that context; push dereferences dataLayer and so depends on this having run.
     */
    @AfterInject
    void afterInject() {
        dataLayer = TagManager.getInstance(rootContext).getDataLayer();
    }

    @Override
    public GenericTracker install(AdjustAttribution attribution) {
        // Copies the attribution's network, ad group, campaign and creative; any that are null are
        // dropped by EventData.with rather than sent as null.
        return push(INSTALL, new EventData()
                .with(GTMValueKey.INSTALL_NETWORK, attribution.network)
                .with(GTMValueKey.INSTALL_ADGROUP, attribution.adgroup)
                .with(GTMValueKey.INSTALL_CAMPAIGN, attribution.campaign)
                .with(GTMValueKey.INSTALL_CREATIVE, attribution.creative));
    }


    @Override
    public GenericTracker launch(final Constants.LaunchLocation location, long launchDuration) {
        // Final so the background thread below can add the advertising id and launch fields to the
        // same map that fillUtms fills on the calling thread.
        final EventData eventData = new EventData();

        // UTM fields are read here, before the thread starts, so they are already in the map when
        // the thread adds to it; this call dereferences baseActivity() and needs an activity
        // context.
        fillUtms(eventData);

        // The advertising id lookup blocks, so it runs off the calling thread
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The advertising id is only requested when Play Services reports SUCCESS; any
                // other result skips it, and the event is still sent without GPS_ADID.
                int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(rootContext);

                if (result == ConnectionResult.SUCCESS) {
                    // Each of the three lookup failures is only printed; the event is pushed
                    // anyway, without the id.
                    try {
                        eventData.with(GTMValueKey.GPS_ADID, AdvertisingIdClient.getAdvertisingIdInfo(rootContext).getId());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                }

                // location.name() sends the enum constant name; a null location is left out. The
                // country is fixed to "BR".
                push(OPEN_APP, eventData.with(GTMValueKey.OPEN_APP_TYPE, location == null ? null : location.name())
                        .with(GTMValueKey.APP_VERSION, getVersion())
                        .with(GTMValueKey.SHOP_COUNTRY, "BR"));
            }
        }).start();


        // Returns at once; the OPEN_APP push happens later on the background thread, so callers
        // can't assume it has been sent. launchDuration is not used.
        return this;
    }

    @Override
    public GenericTracker openScreen(String screenName) {
        // Setting SCREEN_NAME explicitly here keeps push from filling it with the activity's
        // tracking name.
        return push(OPEN_SCREEN, new EventData().with(GTMValueKey.SCREEN_NAME, screenName)
                .with(GTMValueKey.APP_VERSION, getVersion()));
    }

    @Override
    public GenericTracker viewCatalog(Catalog catalog) {
        // Sends the page as text and the sub-category name under CATEGORY; a null sub-category
        // name leaves that key out.
        return  push(VIEW_CATALOG, new EventData()
                .with(GTMValueKey.PAGE_NUMBER, String.valueOf(catalog.getPage()))
                .with(GTMValueKey.CATEGORY, catalog.getSubCategoryName()));
    }

    @Override
    public GenericTracker viewProduct(ProductVO product) {
        // The SKU comes from getProductId, the currency is fixed to BRL, and the discount percent
        // is sent as text via String.valueOf.
        return push(VIEW_PRODUCT, new EventData()
                .with(GTMValueKey.PRODUCT_SKU, product.getProductId())
                .with(GTMValueKey.PRODUCT_BRAND, product.getBrand())
                .with(GTMValueKey.PRODUCT_PRICE, product.getUnitPrice())
                .with(GTMValueKey.CURRENCY, "BRL")
                .with(GTMValueKey.DISCOUNT, String.valueOf(product.getDiscountPercent()))
        );
    }

    @Override
    public GenericTracker transaction(CheckoutOrder order, ShippingMethod shippingMethod, CheckoutResult checkoutResult) {

        // Only the first coupon's code is sent, stored under VOUCHER_AMOUNT; with a null or empty
        // coupon list the key is left out, because with drops null values.
        List<Coupon> coupons = shippingMethod.getCoupons();
        String coupon = null;

        if (coupons != null && !coupons.isEmpty()) {
            coupon = coupons.get(0).getCode();
        }

        // Affiliation and tax are sent as the fixed values "" and "0.0", while the total and
        // shipping come from the shipping method.
        EventData tx = new EventData()
                .with(GTMValueKey.PAYMENT_METHOD,order.getPaymentMethod())
                .with(GTMValueKey.VOUCHER_AMOUNT, coupon) //se houver
                .with(GTMValueKey.TRANSACTION_ID,checkoutResult.getOrderNumber())
                .with(GTMValueKey.TRANSACTION_AFFILIATION,"")
                .with(GTMValueKey.TRANSACTION_TOTAL,shippingMethod.getGrandTotal())
                .with(GTMValueKey.TRANSACTION_SHIPPING,shippingMethod.getFreightCalculated())
                .with(GTMValueKey.TRANSACTION_TAX,"0.0")
                .with(GTMValueKey.TRANSACTION_CURRENCY,"BRL");

        // Each cart item becomes its own map, taken from a fresh EventData's values, and the list
        // is attached under TRANSACTION_PRODUCTS.
        List<Map<String, Object>> txProducts = new ArrayList<>();

        // Items are read from the activity's current cart, not from the order argument, so this
        // needs an activity context.
        for (CartItem item : baseActivity().cartVO().getItems()) {
            Map<String, Object> txItem = new EventData()
                    .with(GTMValueKey.NAME, item.getProductName())
                    .with(GTMValueKey.SKU, item.getSku())
                    .with(GTMValueKey.CATEGORY, "")
                    .with(GTMValueKey.PRICE, item.getUnitPrice())
                    .with(GTMValueKey.CURRENCY, "BRL")
                    .with(GTMValueKey.QUANTITY, String.valueOf(item.getQuantity()))
                    .values;

            txProducts.add(txItem);
        }

        // The list overload of with stores the list itself as the value.
        return push(TRANSACTION, tx.with(GTMValueKey.TRANSACTION_PRODUCTS, txProducts));
    }

    @Override
    public GenericTracker login(Customer customerVO, Keys.LoginLocation location) {
        // The customer id set here is replaced in push whenever the activity has a stored user id,
        // because push writes the same key afterwards.
        return push(LOGIN, new EventData()
                .with(GTMValueKey.LOGIN_LOCATION, location.identifier())
                .with(GTMValueKey.USER_GENDER, customerVO.getGender())
                .with(GTMValueKey.CUSTOMER_ID, customerVO.getId()));
    }

    @Override
    public GenericTracker loginFailed(String loginFailedMsg) {
        return push(LOGIN_FAILED, new EventData().with(GTMValueKey.LOGIN_FAILED_MSG, loginFailedMsg));
    }

    @Override
    public GenericTracker logout() {
        // Logout always reports the side menu as its location, whatever screen it came from.
        return push(LOGOUT, new EventData().with(GTMValueKey.LOGIN_LOCATION, Keys.LoginLocation.SIDE_MENU.identifier()));
    }

    @Override
    public GenericTracker register(Customer customer) {
        return push(REGISTER, new EventData().with(GTMValueKey.CUSTOMER_ID, customer.getId()));
    }

    @Override
    public GenericTracker registerFailed(String registerFailedMsg) {
        return push(REGISTER_FAILED, new EventData().with(GTMValueKey.REGISTRATION_FAILED_MSG, registerFailedMsg));
    }


    @Override
    public GenericTracker addToCart(CartItem item) {
        return push(ADD_TO_CART, new EventData()
                .with(GTMValueKey.PRODUCT_SKU, item.getSku())
                .with(GTMValueKey.PRODUCT_BRAND, item.getBrand())
                .with(GTMValueKey.PRODUCT_PRICE, item.getUnitPrice())
                .with(GTMValueKey.PRODUCT_QUANTITY, String.valueOf(item.getQuantity()))
                .with(GTMValueKey.CURRENCY, "BRL")
                .with(GTMValueKey.DISCOUNT, String.valueOf(item.getDiscountPercent())));
    }

    @Override
    public GenericTracker addToWL(CartItem product) {
        return push(ADD_TO_WL, new EventData()
                .with(GTMValueKey.PRODUCT_SKU, product.getSku())
                .with(GTMValueKey.PRODUCT_BRAND, product.getBrand())
                .with(GTMValueKey.PRODUCT_PRICE, product.getUnitPrice())
                .with(GTMValueKey.CURRENCY, "BRL"));
    }

    @Override
    public GenericTracker addToWLError(String sku, String message, String code) {
        return push(ADD_TO_WL_ERROR, new EventData()
                .with(GTMValueKey.PRODUCT_SKU, sku)
                .with(GTMValueKey.MESSAGE_ERROR, message)
                .with(GTMValueKey.ERROR_CODE, code));
    }

    @Override
    public GenericTracker removeFromWL(WishListItem item) {
        return push(REMOVE_FROM_WL, new EventData()
                .with(GTMValueKey.PRODUCT_SKU, item.getSku()));
    }

    @Override
    public GenericTracker removeFromWLError(String sku, String message, String code) {
        return push(REMOVE_FROM_WL_ERROR, new EventData()
                .with(GTMValueKey.PRODUCT_SKU, sku)
                .with(GTMValueKey.MESSAGE_ERROR, message)
                .with(GTMValueKey.ERROR_CODE, code));
    }

    @Override
    public GenericTracker search(String query, String label) {
        // Only the query is sent; the label argument is ignored.
        return push(SEARCH, new EventData().with(GTMValueKey.SEARCH_TERM, query));
    }

    @Override
    public GenericTracker startCheckout() {
        // Sums quantities across the cart: items with quantities 2 and 3 send QUANTITY_CART as
        // "5".
        int quantityCart = 0;
        for (CartItem item : baseActivity().cartVO().getItems())
            quantityCart = quantityCart + item.getQuantity();

        // The cart total also comes from the activity's cartVO(), so this method needs an activity
        // context like the loop above.
        return push(START_CHECKOUT, new EventData().with(GTMValueKey.QUANTITY_CART, String.valueOf(quantityCart))
                .with(GTMValueKey.CART_VALUE, baseActivity().cartVO().getTotal()));
    }

    @Override
    public GenericTracker shareProduct(ProductVO product, String socialNetwork) {
        return push(SHARE_PRODUCT, new EventData().with(GTMValueKey.PRODUCT_SKU, product.getProductId()).with(GTMValueKey.SOCIAL_NETWORK, socialNetwork));
    }

    @Override
    public GenericTracker filterHome(String filterHome) {
        return push(FILTER_HOME, new EventData().with(GTMValueKey.FILTER_HOME, filterHome));
    }

    @Override
    public GenericTracker openBanner(String banner, String filterHome) {
        return push(OPEN_BANNER, new EventData()
                        .with(GTMValueKey.TITLE_BANNER, banner)
                        .with(GTMValueKey.FILTER_HOME, filterHome)
        );
    }

    @Override
    public GenericTracker failedPayment(String failedPaymentMsg, String userId, String paymentMethod, String orderTotal) {
        // userId is stored as CUSTOMER_ID, but push overwrites it whenever the activity has a
        // stored user id.
        return push(FAILED_PAYMENT, new EventData().with(GTMValueKey.FAILED_PAYMENT_MSG,failedPaymentMsg )
                        .with(GTMValueKey.CUSTOMER_ID,userId)
                        .with(GTMValueKey.PAYMENT_METHOD,paymentMethod)
                        .with(GTMValueKey.TRANSACTION_TOTAL,orderTotal)
        );
    }

    @Override
    public GenericTracker filterCatalog(String filterType, String filterValues) {
        return push(FILTER_CATALOG, new EventData().with(GTMValueKey.FILTER_TYPE, filterType).with(GTMValueKey.FILTER_VALUE, filterValues));
    }

    @Override
    public GenericTracker postcodeNotFound(String postocode) {
        return push(POSTCODE_NOT_FOUND, new EventData().with(GTMValueKey.POSTCODE, postocode));
    }

    @Override
    public GenericTracker errorAddressFill(String field, String value, String message) {
        return push(ERROR_ADDRESS_FILL, new EventData()
                .with(GTMValueKey.FIELD_ERROR, field)
                .with(GTMValueKey.VALUE_FIELD_ERROR, value)
                .with(GTMValueKey.MESSAGE_ERROR, message)
        );
    }

    @Override
    public GenericTracker errorPaymentFill(String field, String message) {
        return push(ERROR_PAYMENT_FILL, new EventData()
                .with(GTMValueKey.FIELD_ERROR, field)
                .with(GTMValueKey.MESSAGE_ERROR, message)
        );
    }

    @Override
    public GenericTracker couponError(String coupon) {
        return push(COUPON_ERROR, new EventData().with(GTMValueKey.COUPON, coupon));
    }

    /**
     * Adds the shared fields and sends the event. The screen name is added only when the caller
     * set none and the activity provides one. The stored user id is added whenever present,
     * overwriting any CUSTOMER_ID the caller set.
     */
    private GenericTracker push(GTMEvent event, EventData eventData) {
        if (!eventData.contains(GTMValueKey.SCREEN_NAME) && screenName() != null)
            eventData.with(GTMValueKey.SCREEN_NAME, screenName());

        if (baseActivity() != null && baseActivity().getStoredUserId() != null)
            eventData.with(GTMValueKey.CUSTOMER_ID, baseActivity().getStoredUserId());

        // Logging is controlled by the is_dev boolean resource; it runs before the push, so it
        // shows the final map as sent.
        if (rootContext.getResources().getBoolean(R.bool.is_dev))
           printValues(event.getEventName(),eventData.values);

        // The map itself is passed to the data layer; this class does not use it again afterwards.
        dataLayer.pushEvent(event.getEventName(), eventData.values);

        return this;
    }

    /**
     * Logs the event name, then each key and value in the HashMap's iteration order, between
     * separator lines.
     */
    public void printValues(String eventName, Map<String, Object> values){
        Log.i(TAG, "------------------------------------------------");
        Log.i(TAG,"evento : " + eventName);
        Set<String> keySet = values.keySet();
        for (String key : keySet) {
            Log.i(TAG,key + " : " + values.get(key));
        }
        Log.i(TAG, "------------------------------------------------");
    }

    /**
     * Null when there is no BaseActivity, in which case push adds no screen name.
     */
    private String screenName() {
        return baseActivity() == null ? null : baseActivity().activityNameForTracking();
    }

    /**
     * Copies each of six UTM preferences into the event only when it holds a non-empty value;
     * campaign and source are also checked with exists() first. Every line dereferences
     * baseActivity().
     */
    private void fillUtms(EventData eventData){
        if (baseActivity().getPrefs().utmCampaign().exists() && !baseActivity().getPrefs().utmCampaign().get().isEmpty())
            eventData.with(GTMValueKey.UTM_CAMPAIGN, baseActivity().getPrefs().utmCampaign().get());

        if (baseActivity().getPrefs().utmSource().exists() && !baseActivity().getPrefs().utmSource().get().isEmpty())
            eventData.with(GTMValueKey.UTM_SOURCE, baseActivity().getPrefs().utmSource().get());

        if (baseActivity().getPrefs().utmMedium().get() != null && !baseActivity().getPrefs().utmMedium().get().isEmpty())
            eventData.with(GTMValueKey.UTM_MEDIUM, baseActivity().getPrefs().utmMedium().get());

        if (baseActivity().getPrefs().utmContent().get() != null && !baseActivity().getPrefs().utmContent().get().isEmpty())
            eventData.with(GTMValueKey.UTM_CONTENT, baseActivity().getPrefs().utmContent().get());

        if (baseActivity().getPrefs().utmTerm().get() != null && !baseActivity().getPrefs().utmTerm().get().isEmpty())
            eventData.with(GTMValueKey.UTM_TERM, baseActivity().getPrefs().utmTerm().get());

        if (baseActivity().getPrefs().utmGclid().get() != null && !baseActivity().getPrefs().utmGclid().get().isEmpty())
            eventData.with(GTMValueKey.UTM_GCLID, baseActivity().getPrefs().utmGclid().get());

    }

    /**
     * Accumulates one event's key/value map; each with returns this so the event methods can build
     * the map in one chained expression.
     */
    private final class EventData {

        /**
         * Keys are the GTMValueKey key strings; values are Strings or, for transaction products, a
         * list of maps.
         */
        private final Map<String, Object> values = new HashMap<String, Object>();

        /**
         * Looks the key up by its string, the same form that with stores.
         */
        private boolean contains(GTMValueKey key) {
            return values.containsKey(key.getKeyValue());
        }

        /**
         * Null values are skipped rather than stored, so a later with for the same key replaces an
         * earlier value, but a null never removes one.
         */
        private final EventData with(GTMValueKey key, String value) {
            if (value != null)
                values.put(key.getKeyValue(), value);

            return this;
        }

        /**
         * The parameter shadows the field, hence this.values for the map; a null list is skipped.
         */
        private EventData with(GTMValueKey key, List<Map<String, Object>> values) {
            if (values != null)
                this.values.put(key.getKeyValue(), values);

            return this;
        }
    }
}
