/*
 * Robolectric tests that drive the app through its real entry points. Before each test, useBackend
 * points the app at the shared backend server with fresh singletons. The tests then start
 * HomeActivity_, route deep links through UriRouter, send broadcasts to the push and alarm
 * receivers, and check the started intents, stored preferences, tracker values and shown dialogs.
 * The helpers share the app and prefs fields set in @Before. Parse's static setup outlives each
 * test's application, so @After resets it. Two tests start servers of their own to get other
 * responses.
 */
package br.com.calvinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import br.com.calvinia.activity.CartActivity_;
import br.com.calvinia.activity.CatalogActivity_;
import br.com.calvinia.activity.CheckoutSuccessActivity_;
import br.com.calvinia.activity.HomeActivity_;
import br.com.calvinia.activity.MyOrdersActivity_;
import br.com.calvinia.activity.ProductActivity_;
import br.com.calvinia.activity.PromotionActivity_;
import br.com.calvinia.activity.RegisterLoginActivity_;
import br.com.calvinia.activity.WishlistActivity_;
import br.com.calvinia.activity.api.UriRouter;
import br.com.calvinia.activity.help.freight.FreightRulesActivity;
import br.com.calvinia.constants.Constants;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.preference.BankslipPreference_;
import br.com.calvinia.receiver.AbandonedCartReceiver_;
import br.com.calvinia.receiver.Ad4PushReceiver_;
import br.com.calvinia.receiver.ParsePushReceiver_;
import br.com.calvinia.receiver.PushCusttomReceiver;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.utils.Catalog;
import br.com.calvinia.utils.Preferences_;

import backend.ShopServer;

import com.ad4screen.sdk.A4S;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.gson.Gson;
import com.parse.ParseInstallation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's plumbing: side menu, deep links, push receivers, the abandoned-cart alarm, trackers,
 * the update-app and review dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlumbingJobsTest {

    private Application app;
    /**
     * This wraps the same application's preferences, so values the app stores are read back here
     * and values put here reach the app.
     */
    private Preferences_ prefs;

    @Before
    public void backend() throws Exception {
        AppTestSupport.useBackend();
        app = RuntimeEnvironment.getApplication();
        // prefs is created after useBackend, bound to this test's application.
        prefs = new Preferences_(app);
    }

    @After
    public void resetParse() throws Exception {
        AppTestSupport.resetParse();
    }

    private HomeActivity_ home() throws Exception {
        // setup() runs create, start and resume; waitForIdle then lets the screen's background
        // loads and posted UI work finish before any assertion.
        HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class, HomeActivity_.intent(app).get()).setup().get();
        AppTestSupport.waitForIdle();
        return home;
    }

    private Intent route(HomeActivity_ home, String path) {
        return UriRouter.handleUri(Uri.parse("calvinia://br.com.calvinia" + path), home);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** A view of a dialog on screen, as a user sees it. */
    private static View onDialog(int id) {
        // Only dialogs still showing count, so a dismissed dialog's view is never returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /**
     * Taps the toolbar's navigation button as a user does. The drawer slides in as it is drawn,
     * which Robolectric does not do, so its frames are stepped here.
     */
    private static void openDrawer(HomeActivity_ home) throws Exception {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, and the navigation button is one of
        // them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Twenty 50 ms steps advance the looper by one second, with computeScroll called each step
        // to move the drawer's scroller on.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            home.findViewById(R.id.drawer_layout).computeScroll();
        }
        AppTestSupport.waitForIdle();
        assertTrue(home.getMenu().isOpen());
    }

    @Test
    public void sideMenuLoadsTheCategoriesAndOpensACatalog() throws Exception {
        HomeActivity_ home = home();
        openDrawer(home);
        ListView list = home.getMenu().getmDrawerList();
        // The row count is checked before any row is expanded.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Feminino", list.getAdapter().getItem(1));
        list.getAdapter().getView(1, null, list).performClick();
        // home row, title row, "see all", then the children
        list.getAdapter().getView(3, null, list).performClick();
        // getNextStartedActivity hands back the oldest intent the screen started that has not been
        // taken yet.
        Intent catalog = shadowOf(home).getNextStartedActivity();
        assertEquals(CatalogActivity_.class.getName(), screen(catalog));
        assertEquals("11", ((Catalog) catalog.getSerializableExtra(CatalogActivity_.CATALOG_EXTRA)).getCategory().getCategoryId());
    }

    @Test
    public void sideMenuOpensTheFreightRules() throws Exception {
        HomeActivity_ home = home();
        openDrawer(home);
        // Freight rules is a plain Activity, so its own class name is the one expected.
        home.findViewById(R.id.layout_menu_freight_rules).performClick();
        assertEquals(FreightRulesActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        HomeActivity_ home = home();
        // The last path segment becomes the ProductVO's product id.
        Intent product = route(home, "/catalog/product/CA001");
        assertEquals(ProductActivity_.class.getName(), screen(product));
        assertEquals("CA001", ((ProductVO) product.getSerializableExtra(ProductActivity_.PRODUCT_EXTRA)).getProductId());
        Intent catalog = route(home, "/catalog/category/21?filters=color=Azul");
        assertEquals("21", ((Catalog) catalog.getSerializableExtra(CatalogActivity_.CATALOG_EXTRA)).getCategory().getCategoryId());
        // a trailing comma leaves an empty part, which adds no filter; an order the app does not know is left out
        Catalog trailing = (Catalog) route(home, "/catalog/category/21?filters=color=Azul,&criteria=newest").getSerializableExtra(CatalogActivity_.CATALOG_EXTRA);
        // The filter key prints as COLOR although the link wrote color.
        assertEquals("{COLOR=[Azul]}", trailing.getQueryParameterMap().toString());
        // The lookup parameter becomes the catalog's search term.
        assertEquals("beach", ((Catalog) route(home, "/catalog?lookup=beach").getSerializableExtra(CatalogActivity_.CATALOG_EXTRA)).getSearchTerm());
        assertEquals(CartActivity_.class.getName(), screen(route(home, "/cart")));
        Intent promotion = route(home, "/promotion/verao");
        assertEquals(PromotionActivity_.class.getName(), screen(promotion));
        assertEquals("verao", promotion.getStringExtra(PromotionActivity_.KEY_PROMOTION_EXTRA));
        // The signup route marks the login as started from a deep link.
        assertEquals(Keys.LoginLocation.DEEPLINKING, route(home, "/signup").getSerializableExtra(RegisterLoginActivity_.LOGIN_LOCATION_EXTRA));
        // The home filter is both passed as an extra and stored in the preferences.
        assertEquals("sale", route(home, "/home?filter=sale").getStringExtra(HomeActivity_.LAST_FILTER_HOME_EXTRA));
        assertEquals("sale", prefs.lastFilterHome().get());
        // wishlist and orders need a login first, then go on to the screen asked for
        Intent wishlist = route(home, "/wishlist");
        assertEquals(RegisterLoginActivity_.class.getName(), screen(wishlist));
        assertEquals(WishlistActivity_.class, wishlist.getSerializableExtra(RegisterLoginActivity_.NEXT_ACTIVITY_CLASS_EXTRA));
        // The login flag is set straight in the preferences, so the next route skips the login
        // screen.
        prefs.isLoggedIn().put(true);
        assertEquals(MyOrdersActivity_.class.getName(), screen(route(home, "/orders")));
    }

    @Test
    public void deepLinkStoresItsCampaign() throws Exception {
        // One link carries source, campaign, gclid and hide_bankslip; routing alone stores all of
        // them, without starting the catalog.
        Intent catalog = route(home(), "/catalog/category/11?utm_source=news&utm_campaign=verao&gclid=g1&hide_bankslip=true");
        assertEquals("news", prefs.utmSource().get());
        assertEquals("verao", prefs.utmCampaign().get());
        assertEquals("g1", prefs.utmGclid().get());
        // The utm values also travel to the catalog as a HashMap extra.
        assertEquals("news", ((HashMap<?, ?>) catalog.getSerializableExtra(CatalogActivity_.UTMS_EXTRA)).get("utm_source"));
        assertTrue(new BankslipPreference_(app).hideBankslip().get());
    }

    @Test
    public void ad4PushOpensItsPathAsANonOrganicDeepLink() {
        // The receiver builds a view intent from the "u" path with utm_source as its query and
        // marks the launch as coming from a push.
        app.sendBroadcast(new Intent(app, Ad4PushReceiver_.class).putExtra("u", "cart").putExtra("utm_source", "push"));
        // Idling the main looper delivers the broadcast and runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("calvinia://br.com.calvinia/cart?utm_source=push", open.getDataString());
        assertEquals(Constants.LaunchLocation.PushNotification, open.getSerializableExtra("launchLocation"));
        assertFalse(prefs.isOrganicOpen().get());
        assertTrue(prefs.openedApp().get());
    }

    @Test
    public void parsePushOpenAndPlainPushMarkTheOpenNonOrganic() {
        // Both values are cleared first, so the asserts below show that this broadcast set them.
        prefs.openedApp().put(false);
        A4S.get(app).getDeviceInfo().remove("lastOpenPush");
        app.sendBroadcast(new Intent(ParsePushReceiver_.ACTION_PUSH_OPEN).setPackage(app.getPackageName())
                .putExtra(ParsePushReceiver_.KEY_PUSH_DATA, "{\"alert\":\"oi\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.isOrganicOpen().get());
        assertTrue(prefs.openedApp().get());
        assertNotNull(A4S.get(app).getDeviceInfo().getString("lastOpenPush"));

        // isOrganicOpen is set back to true, so the plain push receiver's effect can be seen.
        prefs.isOrganicOpen().put(true);
        app.sendBroadcast(new Intent(app, PushCusttomReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.isOrganicOpen().get());
    }

    @Test
    public void abandonedCartAlarmRecordsOnlyAnOldCartOnce() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        A4S.get(app).getDeviceInfo().remove("lastAbandonedCartDate");
        // The test expects a cart 150 s old to be recorded and one 100 s old not to be.
        long old = System.currentTimeMillis() - 150000;

        // A recent cart records nothing and leaves an alarm scheduled for a later check.
        prefs.lastDateAbandonedCart().put(System.currentTimeMillis() - 100000);
        fireAlarm(alarms);
        assertNull(A4S.get(app).getDeviceInfo().getString("lastAbandonedCartDate"));
        assertTrue(shadowOf(alarms).peekNextScheduledAlarm() != null);

        // With the stop flag set, the receiver records nothing, clears the flag and schedules no
        // further alarm.
        prefs.lastDateAbandonedCart().put(old);
        prefs.stopReceiverAbandonedCart().put(true);
        fireAlarm(alarms);
        assertNull(A4S.get(app).getDeviceInfo().getString("lastAbandonedCartDate"));
        assertFalse(prefs.stopReceiverAbandonedCart().get());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        // With the flag cleared, the old cart's date is recorded in this format, and no alarm
        // follows, so it is recorded only once.
        fireAlarm(alarms);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz").format(new Date(old)),
                A4S.get(app).getDeviceInfo().getString("lastAbandonedCartDate"));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    private void fireAlarm(AlarmManager alarms) {
        // The alarm is set as the app sets it, then its PendingIntent's saved intent is sent as an
        // ordered broadcast, the way a firing alarm delivers it.
        new AbandonedCartReceiver_().setAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        app.sendOrderedBroadcast(shadowOf(alarm.operation).getSavedIntent(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nonOrganicLaunchReportsTheCampaignThenClearsIt() throws Exception {
        HomeActivity_ home = home();
        prefs.utmSource().put("news");
        // The Parse value and the cleared preference are checked at once, while the tag manager
        // and openAppType values arrive later, hence the waitFor.
        home.track().launch(Constants.LaunchLocation.Deeplink, 0);
        assertEquals("news", ParseInstallation.getCurrentInstallation().getString("utmSource"));
        assertFalse(prefs.utmSource().exists());
        final DataLayer gtm = TagManager.getInstance(app).getDataLayer();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Deeplink".equals(gtm.get("openAppType"))
                        && "Deeplink".equals(ParseInstallation.getCurrentInstallation().getString("openAppType"));
            }
        });
        assertEquals("news", gtm.get("utm_source"));

        // A launch with no location sets openAppType to an empty string.
        home.track().launch(null, 0);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "".equals(ParseInstallation.getCurrentInstallation().getString("openAppType"));
            }
        });
    }

    @Test
    public void inactiveVersionShowsTheUpdateDialogThatOpensTheStore() throws Exception {
        // This server, started with a different version argument, makes the app show the update
        // dialog; finally stops it even when an assertion fails.
        ShopServer server = ShopServer.start(0, "9.0");
        try {
            AppTestSupport.useBackend(server);
            HomeActivity_ home = home();
            assertEquals(app.getString(R.string.dialog_tapume_update), ((TextView) onDialog(R.id.dialog_info_text)).getText().toString());
            onDialog(R.id.dialog_ok_button).performClick();
            // The OK button opens the store page for the app's own package.
            assertEquals("market://details?id=br.com.calvinia", shadowOf(home).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverErrorWithAnEmptyBodyShowsTheErrorDialog() throws Exception {
        // Port 0 picks a free port; the handler answers every path with 503, and a length of -1
        // means no body is sent.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            AppTestSupport.useBackend(server.getAddress().getPort());
            home();
            assertEquals(app.getString(R.string.dialog_rest_exception), ((TextView) onDialog(R.id.dialog_info_text)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void placedOrderAsksForAReviewOnTheNextHomes() throws Exception {
        // Gson builds a minimal checkout result with just an order number and a payment label.
        CheckoutResult result = new Gson().fromJson("{\"order_number\":\"200001\",\"payment\":{\"label\":\"Boleto\"}}", CheckoutResult.class);
        // start() sets the class on the intent and waits until the screen is idle.
        CheckoutSuccessActivity_ success = AppTestSupport.start(CheckoutSuccessActivity_.class, CheckoutSuccessActivity_.intent(app).checkoutResult(result).get());
        success.findViewById(R.id.checkout_success_continue).performClick();
        // The intent that the continue button started is launched as the next home screen.
        AppTestSupport.start(HomeActivity_.class, shadowOf(success).getNextStartedActivity());
        // "Remember later" closes the review dialog and leaves alreadyRated false.
        onDialog(R.id.dialog_remember_later_button).performClick();
        assertFalse(prefs.alreadyRated().get());

        // The next home screen asks again; OK sets alreadyRated and opens the store.
        HomeActivity_ home = home();
        onDialog(R.id.dialog_ok_button).performClick();
        assertTrue(prefs.alreadyRated().get());
        assertEquals("market://details?id=br.com.calvinia", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
