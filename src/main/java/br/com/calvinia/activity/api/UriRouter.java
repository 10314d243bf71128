/*
 * Turns an incoming deep-link URI into an Intent for the screen it names. handleUri first stores
 * the UTM and gclid parameters in preferences and in the static utms map, and resets or sets the
 * bankslip-hide flag. It then picks the first constant, in declaration order, whose match accepts
 * the URI path, falling back to CATALOG, and lets that constant build the intent. CATALOG reads
 * the shared utms map, so the map must be filled before parseIntent runs. CATALOG turns away
 * product paths so that PRODUCT receives them.
 */
package br.com.calvinia.activity.api;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import br.com.calvinia.activity.CartActivity_;
import br.com.calvinia.activity.CatalogActivity_;
import br.com.calvinia.activity.HomeActivity_;
import br.com.calvinia.activity.MyOrdersActivity_;
import br.com.calvinia.activity.ProductActivity_;
import br.com.calvinia.activity.PromotionActivity_;
import br.com.calvinia.activity.RegisterLoginActivity_;
import br.com.calvinia.activity.WishlistActivity_;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.preference.BankslipPreference_;
import br.com.calvinia.rest.model.Category;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.utils.Catalog;
import br.com.calvinia.utils.CatalogFilter;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum UriRouter {

    CATALOG {

        private static final String LOOKUP = "lookup";
        private static final String ASCDSC = "ascdsc";
        private static final String FILTERS = "filters";
        private static final String CRITERIA = "criteria";

        @Override
        public boolean match(String basePath) {
            // "/catalog/product/42" is refused here, so forBasePath moves on to PRODUCT.
            return basePath != null && basePath.startsWith("/catalog") && !basePath.contains("/product");
        }

        @Override
        public Intent parseIntent(Uri uri, BaseActivity activity) {
            Category category = null;
            String lookup = uri.getQueryParameter(LOOKUP);

            // For "/catalog/category/123" the last segment "123" becomes the category id. On other
            // catalog paths the category stays null, and only the lookup parameter narrows the
            // catalog.
            if (uri.getPath().startsWith("/catalog/category")) {
                String categoryId = uri.getLastPathSegment();
                category = new Category();
                category.setCategoryId(categoryId);
            }

            Log.i(TAG, "Catalog: category = " + category + " lookup = " + lookup);

            Catalog catalog = new Catalog(category, lookup);
            Intent intent;

            String sort = uri.getQueryParameter(ASCDSC);
            String filters = uri.getQueryParameter(FILTERS);
            String criteria = uri.getQueryParameter(CRITERIA);

            catalog.addFilter(CatalogFilter.AscDsc.forString(sort));

            // An order the app does not know (forString gives null) is left out.
            if (CatalogFilter.Criteria.forString(criteria) != null) {
                catalog.addFilter(CatalogFilter.Criteria.forString(criteria));
            }

            if (filters == null) {
                intent = CatalogActivity_.intent(activity).catalog(catalog).utms(utms).get();
            } else {
                // Example: filters "color=red|blue,size=M" splits into two parts. The "color"
                // filter gets "red" and "blue", and the "size" filter gets "M". A part such as
                // "a=b=c" uses only "b" as its value.
                Splitter splitter = Splitter.on(',');
                for (String part : splitter.split(filters)) {
                    String[] tokens = part.split("=");
                    // A part with no value, such as the empty one after a trailing comma, adds no filter.
                    if (tokens.length < 2) {
                        continue;
                    }
                    CatalogFilter.Filters filter = CatalogFilter.Filters.forString(tokens[0]);
                    Splitter subSplitter = Splitter.on('|');
                    for (String value : subSplitter.split(tokens[1])) {
                        catalog.addFilter(filter, value);
                    }
                }
                intent = CatalogActivity_.intent(activity).catalog(catalog).utms(utms).get();
            }
            return intent;

        }
    },

    PRODUCT {
        @Override
        public boolean match(String basePath) {
            return basePath != null && basePath.startsWith("/catalog/product");
        }

        @Override
        public Intent parseIntent(Uri uri, BaseActivity activity) {
            Intent intent;
            List<String> segments = uri.getPathSegments();
            // "/catalog/product/42" has the segments catalog, product and 42, so index 2 is the
            // product id. With two or fewer segments this returns null, and the caller must handle
            // a null intent.
            if (segments.size() <= 2) {
                intent = null;
            } else {
                ProductVO product = new ProductVO();
                product.setProductId(segments.get(2));
                intent = ProductActivity_.intent(activity).product(product).get();
            }
            return intent;
        }
    },

    HOME {
        @Override
        public boolean match(String basePath) {
            // There is no null guard here; forBasePath rejects a null path before it calls any
            // match.
            return "/".equals(basePath) || basePath.startsWith("/home");
        }

        @Override
        public Intent parseIntent(Uri uri, BaseActivity activity) {
            String lastFilterHome = uri.getQueryParameter("filter");
            // Only a non-empty filter is saved as the last home filter, but the intent always gets
            // the raw value, even when it is null or empty.
            if (lastFilterHome != null && !lastFilterHome.isEmpty()) {
                activity.prefs.lastFilterHome().put(lastFilterHome);
            }
            return HomeActivity_.intent(activity).lastFilterHome(lastFilterHome).get();
        }
    },

    CART {
        @Override
        public boolean match(String basePath) {
            return basePath != null && basePath.startsWith("/cart");
        }

        @Override
        public Intent parseIntent(Uri uri, BaseActivity activity) {
            return CartActivity_.intent(activity).get();
        }
    },

    PROMOTION {
        @Override
        public boolean match(String basePath) {
            return basePath != null && basePath.startsWith("/promotion");
        }

        @Override
        public Intent parseIntent(Uri uri, BaseActivity activity) {
            // The promotion key is the last path segment: "/promotion/summer" gives "summer",
            // while "/promotion" alone gives "promotion".
            return PromotionActivity_.intent(activity).keyPromotion(uri.getLastPathSegment()).get();
        }
    },

    REGISTER {
        @Override
        public boolean match(String basePath) {
            return basePath != null && basePath.startsWith("/signup");
        }

        @Override
        public Intent parseIntent(Uri uri, BaseActivity activity) {
            return RegisterLoginActivity_.intent(activity)
                    .loginLocation(Keys.LoginLocation.DEEPLINKING)
                    .fromPush(true)
                    .get();
        }
    },

    ORDERS {
        @Override
        public boolean match(String basePath) {
            return basePath != null && basePath.startsWith("/orders");
        }

        @Override
        public Intent parseIntent(Uri uri, BaseActivity activity) {
            if (activity.isLoggedIn()) {
                return MyOrdersActivity_.intent(activity).get();
            } else {
                // The login screen gets this class as nextActivityClass. Because the location is
                // DEEPLINKING rather than WISHLIST, BaseRegisterLoginActivity.redirect starts it
                // after a successful login.
                return RegisterLoginActivity_.intent(activity)
                        .loginLocation(Keys.LoginLocation.DEEPLINKING)
                        .nextActivityClass(MyOrdersActivity_.class)
                        .get();
            }
        }
    },

    WISHLIST {
        @Override
        public boolean match(String basePath) {
            return basePath != null && basePath.startsWith("/wishlist");
        }

        @Override
        public Intent parseIntent(Uri uri, BaseActivity activity) {
            if (activity.isLoggedIn()) {
                return WishlistActivity_.intent(activity).get();
            } else {
                // Same flow as ORDERS: the DEEPLINKING location makes redirect open the wishlist
                // instead of only returning RESULT_OK.
                return RegisterLoginActivity_.intent(activity)
                        .loginLocation(Keys.LoginLocation.DEEPLINKING)
                        .nextActivityClass(WishlistActivity_.class)
                        .get();
            }
        }
    };

    private static final String TAG = UriRouter.class.getSimpleName();

    /**
     * Replaced on each handleUri call and read by CATALOG.parseIntent, so it holds only the
     * parameters of the latest URI.
     */
    private static HashMap<String, String> utms = new HashMap<String, String>();

    /**
     * Checks the constants in declaration order, and the first match wins. A path no constant
     * accepts, such as "/about", falls back to CATALOG, which then builds a catalog with a null
     * category. A null path throws a NullPointerException from checkNotNull.
     */
    private static final UriRouter forBasePath(String basePath) {
        Preconditions.checkNotNull(basePath);
        for (UriRouter result : values()) {
            if (result.match(basePath)) {
                return result;
            }
        }
        return CATALOG;
    }

    public abstract boolean match(String basePath);

    public abstract Intent parseIntent(Uri uri, BaseActivity activity);

    public static Intent handleUri(Uri uri, BaseActivity activity) {
        //get the utm parameters
        utms = handleUtms(uri, activity);

        //handle bankslip
        handleBankslip(uri, activity);

        // Runs only after both preference updates above, whichever constant ends up handling the
        // URI.
        return forBasePath(uri.getPath()).parseIntent(uri, activity);
    }

    private static void handleBankslip(Uri uri, BaseActivity activity) {
        BankslipPreference_ bankslipPref = new BankslipPreference_(activity);
        // The earlier flag and time are cleared on every call, so the flag stays set only while
        // the latest link carries hide_bankslip=true.
        bankslipPref.hideBankslip().remove();
        bankslipPref.sessionTime().remove();

        String hideBankslip = uri.getQueryParameter("hide_bankslip");
        // Only the exact text "true" sets the flag; "TRUE" or "1" leave it cleared. The time
        // stored is the current time in milliseconds.
        if (hideBankslip != null && !hideBankslip.isEmpty() && "true".equals(hideBankslip)){
            bankslipPref.hideBankslip().put(true);
            bankslipPref.sessionTime().put(Calendar.getInstance().getTimeInMillis());
        }
    }

    private static HashMap<String, String> handleUtms(Uri uri, BaseActivity activity) {
        // This local map shadows the static field, and handleUri assigns the result to that field.
        // Absent parameters are left out of the map and their preferences keep older values, so a
        // link without utm_source keeps the previous source stored.
        HashMap<String, String> utms = new HashMap<String, String>();

        //get the utm parameters
        String utm_source = uri.getQueryParameter("utm_source");
        String utm_medium = uri.getQueryParameter("utm_medium");
        String utm_content = uri.getQueryParameter("utm_content");
        String utm_campaign = uri.getQueryParameter("utm_campaign");
        String utm_term = uri.getQueryParameter("utm_term");
        String gclid = uri.getQueryParameter("gclid");

        if (utm_source != null) {
            utms.put("utm_source", utm_source);
            activity.prefs.utmSource().put(utm_source);
            Log.i("utm_source", utm_source);
        }
        if (utm_medium != null) {
            utms.put("utm_medium", utm_medium);
            activity.prefs.utmMedium().put(utm_medium);
            Log.i("utm_medium", utm_medium);
        }
        if (utm_content != null) {
            utms.put("utm_content", utm_content);
            activity.prefs.utmContent().put(utm_content);
        }
        if (utm_campaign != null) {
            utms.put("utm_campaign", utm_campaign);
            activity.prefs.utmCampaign().put(utm_campaign);
        }
        if (utm_term != null) {
            utms.put("utm_term", utm_term);
            activity.prefs.utmTerm().put(utm_term);
        }
        if (gclid != null) {
            utms.put("gclid", gclid);
            activity.prefs.utmGclid().put(gclid);
        }
        return utms;
    }

}
