/*
 * Starts single screens under Robolectric with the intents their callers build, then checks one
 * visible result per screen: a widget's text, a count, a visibility, or the next activity the
 * screen asked to start. Every test goes through the start helper, so each screen is fully created
 * and resumed before any assertion runs. JUnit calls AppTestSupport.useBackend before each test
 * and resetParse after it, so every test begins from the same set-up. Tests that read lists filled
 * by loading call waitForIdle first, so the pending work finishes before the count is read.
 */
package br.com.calvinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import br.com.calvinia.AppTestSupport;
import br.com.calvinia.R;
import br.com.calvinia.activity.help.freight.FreightRulesActivity;
import br.com.calvinia.rest.model.Address;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.ProductFilter;
import br.com.calvinia.utils.Catalog;
import br.com.calvinia.utils.CatalogFilter;
import br.com.calvinia.utils.Preferences_;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each screen started as the app starts it, with the extras its callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * One Gson instance turns the JSON literals below into the model objects that the tests pass
     * to screens as extras.
     */
    private final Gson gson = new Gson();

    @Before
    public void backend() throws Exception {
        AppTestSupport.useBackend();
    }

    @After
    public void resetParse() throws Exception {
        AppTestSupport.resetParse();
    }

    /**
     * setClass fills in the component on whatever intent is given, so launcher and deep-link
     * intents built with only an action still target the class; setup() runs create, start,
     * postCreate, resume and visible, and get() returns that live instance.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void launcherShowsTheHomeFilters() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The pager's count is read only after pending work has run, and it must be above zero.
        AppTestSupport.waitForIdle();
        assertTrue(((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount() > 0);
    }

    @Test
    public void deepLinkOpensItsScreenOverHome() {
        HomeActivity_ home = start(HomeActivity_.class, new Intent(Intent.ACTION_VIEW, Uri.parse("calvinia://br.com.calvinia/cart")));
        // Robolectric records the intent a screen starts instead of running it, so the deep link
        // to "cart" is checked by the class name home forwarded to.
        assertEquals(CartActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filterTabsCountTheChosenValues() throws Exception {
        Catalog catalog = new Catalog(null, null).addFilter(CatalogFilter.Filters.COLOR, "azul");
        // The catalog here is built with nulls, so its private filter list is set by reflection to
        // one color filter holding one item whose value "azul" matches the value chosen above;
        // with one chosen value the first tab reads the color title plus " (1)".
        Field filter = Catalog.class.getDeclaredField("filter");
        filter.setAccessible(true);
        filter.set(catalog, gson.fromJson("[{\"type\":\"color\",\"filter_items\":[{\"value\":\"azul\",\"label\":\"Azul\"}]}]",
                new TypeToken<List<ProductFilter>>() { }.getType()));
        FilterActivity_ activity = start(FilterActivity_.class, FilterActivity_.intent(RuntimeEnvironment.getApplication())
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK).catalog(catalog).get());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.filter_tabs);
        assertEquals(activity.getString(R.string.filter_color_title) + " (1)", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void helpListsTheFaq() throws Exception {
        HelpActivity_ help = start(HelpActivity_.class, HelpActivity_.intent(RuntimeEnvironment.getApplication()).get());
        AppTestSupport.waitForIdle();
        assertTrue(((ExpandableListView) help.findViewById(R.id.faq_list)).getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void zoomOpensOnTheTappedImage() {
        // Two images with position 1 must open the pager on item 1, the second image, since items
        // count from zero.
        ImageZoomActivity_ zoom = start(ImageZoomActivity_.class, ImageZoomActivity_.intent(RuntimeEnvironment.getApplication())
                .zoomImages(new ArrayList<String>(Arrays.asList("/p/1-zoom.jpg", "/p/2-zoom.jpg"))).position(1).get());
        assertEquals(1, ((ViewPager) zoom.findViewById(R.id.zoom_pager)).getCurrentItem());
    }

    @Test
    public void freightRulesShowTheirTitle() {
        FreightRulesActivity rules = start(FreightRulesActivity.class, new Intent());
        assertEquals(rules.getString(R.string.navigation_freight_rules), ((Toolbar) rules.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void accountEditStartsFilledFromTheStoredCustomer() {
        // The email is stored before the screen is created, so the form has to read it during
        // setup for the field to match.
        new Preferences_(RuntimeEnvironment.getApplication()).userEmail().put("ana@example.com");
        MyAccountEditActivity_ edit = start(MyAccountEditActivity_.class, MyAccountEditActivity_.intent(RuntimeEnvironment.getApplication()).get());
        assertEquals("ana@example.com", ((TextView) edit.findViewById(R.id.form_email)).getText().toString());
    }

    @Test
    public void checkoutSuccessShowsTheOrderAndItsBankslip() {
        // The order number "200001" is expected back with a leading "#", and a payment carrying a
        // boleto_url is expected to make the bankslip view visible.
        CheckoutResult result = gson.fromJson("{\"order_number\":\"200001\",\"payment\":{\"label\":\"Boleto\",\"boleto_url\":\"http://127.0.0.1/b\"}}", CheckoutResult.class);
        CheckoutSuccessActivity_ success = start(CheckoutSuccessActivity_.class, CheckoutSuccessActivity_.intent(RuntimeEnvironment.getApplication())
                .checkoutResult(result).get());
        assertEquals("#200001", ((TextView) success.findViewById(R.id.checkout_success_order_number)).getText().toString());
        assertEquals(View.VISIBLE, success.findViewById(R.id.checkout_success_bankslip).getVisibility());
    }
    @Test
    public void noConnectionRetriesFromHome() {
        NoConnectionActivity_ screen = start(NoConnectionActivity_.class, NoConnectionActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The click must record a start of HomeActivity_; the shadow holds that intent without
        // launching it.
        screen.findViewById(R.id.button_ok).performClick();
        assertEquals(HomeActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutAddressEditStartsFilled() {
        // With isEditAddress true, the street field must start with the address's "address" value,
        // "Rua A".
        Address address = gson.fromJson("{\"id\":\"1\",\"address\":\"Rua A\",\"street_number\":10,\"region\":\"SP\"}", Address.class);
        CheckoutNewEditAdressActivity_ edit = start(CheckoutNewEditAdressActivity_.class, CheckoutNewEditAdressActivity_
                .intent(RuntimeEnvironment.getApplication()).address(address).isEditAddress(true).get());
        assertEquals("Rua A", ((TextView) edit.findViewById(R.id.form_street)).getText().toString());
    }
}
