/*
 * Records tracking data as fields on the current Parse installation rather than as separate
 * events. Each method builds a ParseEvent, puts key-value pairs into the installation object and
 * saves it in the background. Every ParseEvent wraps ParseInstallation.getCurrentInstallation(),
 * so later calls overwrite earlier values under the same key, and the installation ends up holding
 * the most recent value of each field. Only some GenericTracker methods are overridden here; the
 * rest resolve to EmptyTracker. baseActivity() and rootContext come from the parent, and
 * rootContext must be set, as ParseTracker_ does, before launch runs.
 */
package br.com.calvinia.tracking;

import br.com.calvinia.constants.Constants;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.Customer;
import br.com.calvinia.rest.model.ShippingMethod;

import com.adjust.sdk.AdjustAttribution;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.EBean;
import org.json.JSONObject;

@EBean
public class ParseTracker
        extends EmptyTracker {
    /**
     * The UTM fields are put on the calling thread. The launch location and device id are added,
     * and send is called, on the worker thread, so nothing is saved until the advertising id
     * lookup finishes or fails.
     */
    @Override
    public GenericTracker launch(final Constants.LaunchLocation launchLocation, final long timeOpen) {
        final ParseEvent parseEvent = new ParseEvent();
        parseEvent.add(ParseKeys.UTM_SOURCE, returnUTM(baseActivity().getPrefs().utmSource()))
                .add(ParseKeys.UTM_MEDIUM, returnUTM(baseActivity().getPrefs().utmMedium()))
                .add(ParseKeys.UTM_CAMPAIGN, returnUTM(baseActivity().getPrefs().utmCampaign()))
                .add(ParseKeys.UTM_CONTENT, returnUTM(baseActivity().getPrefs().utmContent()))
                .add(ParseKeys.UTM_TERM, returnUTM(baseActivity().getPrefs().utmTerm()));

        // The advertising id lookup blocks, so it runs off the calling thread
        Thread advertisingIdClient = new Thread(new Runnable() {

            @Override
            public void run() {
                // The advertising id is queried only when Play services report SUCCESS. Otherwise,
                // or when the lookup throws, adGPS stays empty and deviceId is stored as an empty
                // string.
                int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(rootContext);
                String adGPS = "";
                if (errorCode == ConnectionResult.SUCCESS) {
                    try {
                        AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(rootContext);
                        adGPS = advertisingIdInfo.getId();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                }
                // A null launchLocation passes null here, which ParseEvent.add stores as an empty
                // string.
                parseEvent.add(ParseKeys.LAUNCH_LOCATION, launchLocation == null ? null : launchLocation.name())
                        .add(ParseKeys.DEVICE_ID, adGPS).send();
            }
        });

        // launch returns at once; the save happens later on this thread.
        advertisingIdClient.start();

        return this;
    }

    @Override
    public GenericTracker login(Customer customerVO, Keys.LoginLocation loginLocation) {
        senderUser(customerVO);
        return this;
    }

    @Override
    public GenericTracker updateUser(Customer user) {
        senderUser(user);
        return this;
    }

    /**
     * The birthday is parsed with the pattern yyyy-MM-dd into a Date at local midnight. Because
     * add writes into the shared installation immediately, a ParseException leaves id, gender and
     * name put but unsaved, and they are saved with the next event that calls send.
     */
    private void senderUser(Customer user) {
        SimpleDateFormat ptFormat = null;
        try {
            ptFormat = new SimpleDateFormat("yyyy-MM-dd");
            ParseEvent parseEvent = new ParseEvent();
            parseEvent.add(ParseKeys.CUSTOMER_ID, user.getId())
                    .add(ParseKeys.GENDER, user.getGender())
                    .add(ParseKeys.NAME, user.getFirstName())
                    .add(ParseKeys.BITHDAY, ptFormat.parse(user.getBirthday()))
                    .send();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public GenericTracker register(Customer user) {
        senderUser(user);
        return this;
    }

    @Override
    public GenericTracker addToCart(CartItem item) {
        sendCart(item, null);
        return this;
    }

    /**
     * addToCart passes null, so item.getQuantity() is sent; changeItemQuantity passes the new
     * count, so a change to 3 stores 3 whatever the item says.
     */
    private void sendCart(CartItem item, Integer quantity) {
        new ParseEvent().add(ParseKeys.CART_ITEM_VALUE, new BigDecimal(item.getUnitPrice()))
                .add(ParseKeys.CART_ITEM_NAME, item.getProductName())
                .add(ParseKeys.CART_ITEM_QUANTITY, quantity == null ? item.getQuantity() : quantity.intValue())
                .send();
    }

    @Override
    public GenericTracker transaction(CheckoutOrder order, ShippingMethod shipping, CheckoutResult result) {
        Calendar mCalendar = Calendar.getInstance();
        // Values come from the shipping method's items and grand totals, not from order or result.
        // The last order date is the current time.
        new ParseEvent().add(ParseKeys.ORDER_VALUE, new BigDecimal(shipping.getItemsTotal()))
                .add(ParseKeys.PURCHASE, new BigDecimal(shipping.getGrandTotal()))
                .add(ParseKeys.LAST_ORDER_DATE, mCalendar.getTime())
                .send();
        return this;
    }

    @Override
    public GenericTracker viewCart() {
        // The basket quantity is the number of cart lines, not the sum of their quantities: two
        // lines of three units each store 2.
        CartVO cartVO = baseActivity().cartVO();
        new ParseEvent()
                .add(ParseKeys.BASKET_VALUE, new BigDecimal(cartVO.getTotal()))
                .add(ParseKeys.BASKET_ITEMS_QUANTITY, cartVO.getItems().size())
                .send();
        return this;
    }

    @Override
    public GenericTracker search(String query, String label) {
        Calendar mCalendar = Calendar.getInstance();
        // Each search overwrites the stored last query and its timestamp; the label argument is
        // not stored.
        new ParseEvent().add(ParseKeys.LAST_SEARCH, query)
                .add(ParseKeys.LAST_SEARCH_DATE, mCalendar.getTime())
                .send();
        return this;
    }

    @Override
    public GenericTracker changeItemQuantity(CartItem itemVO, Integer quantity) {
        sendCart(itemVO, quantity);
        return this;
    }

    @Override
    public GenericTracker lastAbandonedCart(String date) {
        // A non-null date is parsed as "yyyy-MM-dd HH:mm:ss zzz"; if it does not match, the error
        // is printed and nothing is stored. A null date writes JSON null through addNull, which
        // clears the field instead of storing the empty string add would write.
        if (date != null) {
            try {
                SimpleDateFormat ptFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
                new ParseEvent().add(ParseKeys.LAST_ABANDONED_CART_DATE, ptFormat.parse(date)).send();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            new ParseEvent().addNull(ParseKeys.LAST_ABANDONED_CART_DATE).send();
        }
        return this;
    }

    @Override
    public GenericTracker install(AdjustAttribution adjustAttribution) {
        // Copies the four Adjust attribution fields; any that are null are stored as empty strings
        // by add.
        new ParseEvent().add(ParseKeys.INSTALL_NETWORK, adjustAttribution.network)
                .add(ParseKeys.INSTALL_AD_GROUP, adjustAttribution.adgroup)
                .add(ParseKeys.INSTALL_CAMPAIGN, adjustAttribution.campaign)
                .add(ParseKeys.INSTALL_CREATIVE, adjustAttribution.creative)
                .send();
        return this;
    }

    /**
     * Takes a Date, so it overloads rather than overrides the no-argument lastOpenPush from
     * GenericTracker; it is reachable only through a ParseTracker reference.
     */
    public GenericTracker lastOpenPush(Date date) {
        new ParseEvent().add(ParseKeys.LAST_OPEN_PUSH, date).send();
        return this;
    }

    public GenericTracker lastOpen(Date date) {
        new ParseEvent().add(ParseKeys.LAST_OPEN, date).send();
        return this;
    }

    @Override
    public GenericTracker lastFilterHome() {
        // Stores the last home filter saved in preferences, so the value is whatever was last
        // written there.
        new ParseEvent().add(ParseKeys.LAST_FILTER_HOME, baseActivity().getPrefs().lastFilterHome().get())
                .send();

        return this;
    }

    /**
     * Small builder over the shared installation: add and addNull put fields immediately and
     * return this for chaining, and send saves everything put so far, including fields from
     * earlier events that were never sent.
     */
    private class ParseEvent {

        private ParseInstallation installation;

        public ParseEvent() {
            // Each ParseEvent gets the same current installation, so fields from different events
            // build up on one object.
            this.installation = ParseInstallation.getCurrentInstallation();
        }

        public ParseEvent add(String key, Object value) {
            // Null is replaced by an empty string, so a key is always written; addNull is the only
            // way to store a real JSON null.
            this.installation.put(key, value == null ? "" : value);
            return this;
        }

        public ParseEvent addNull(String key) {
            this.installation.put(key, JSONObject.NULL);
            return this;
        }

        public void send() {
            // The save is asynchronous and a failure is only printed. The shown code does not
            // retry, and the fields stay put on the local installation.
            this.installation.saveInBackground(new SaveCallback() {
                @Override
                public void done(com.parse.ParseException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Field names written on the installation. BITHDAY writes userBirthday, and LAUNCH_LOCATION
     * writes openAppType, the same string as GTMValueKey.OPEN_APP_TYPE. The install keys also
     * match GTMValueKey's install strings, while the UTM keys here are camelCase rather than
     * snake_case.
     */
    public class ParseKeys {
        public static final String LAUNCH_LOCATION = "openAppType";
        public static final String UTM_SOURCE = "utmSource";
        public static final String UTM_MEDIUM = "utmMedium";
        public static final String UTM_CAMPAIGN = "utmCampaign";
        public static final String UTM_TERM = "utmTerm";
        public static final String UTM_CONTENT = "utmContent";
        public static final String DEVICE_ID = "deviceId";
        public static final String CUSTOMER_ID = "customerId";
        public static final String NAME = "name";
        public static final String BITHDAY = "userBirthday";
        public static final String GENDER = "gender";
        public static final String CART_ITEM_VALUE = "cartItemValue";
        public static final String CART_ITEM_NAME = "cartItemName";
        public static final String CART_ITEM_QUANTITY = "cartItemQuantity";
        public static final String ORDER_VALUE = "orderValue";
        public static final String PURCHASE = "purchase";
        public static final String LAST_ORDER_DATE = "lastOrderDate";
        public static final String BASKET_ITEMS_QUANTITY = "basketItemsQuantity";
        public static final String BASKET_VALUE = "basketValue";
        public static final String LAST_SEARCH = "lastSearch";
        public static final String LAST_SEARCH_DATE = "lastSearchDate";
        public static final String LAST_ABANDONED_CART_DATE = "lastAbandonedCartDate";
        public static final String INSTALL_AD_GROUP = "installAdgroup";
        public static final String INSTALL_CAMPAIGN = "installCampaign";
        public static final String INSTALL_NETWORK = "installNetwork";
        public static final String INSTALL_CREATIVE = "installCreative";
        public static final String LAST_OPEN = "lastOpen";
        public static final String LAST_OPEN_PUSH = "lastOpenPush";
        public static final String LAST_FILTER_HOME = "lastFilterHome";

    }
}
