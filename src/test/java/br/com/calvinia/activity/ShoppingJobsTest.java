/*
 * Drives the shopping screens end to end under Robolectric: home banners, catalog listing and
 * ordering, filter search, the product page and its size choice, cart totals, the wishlist, search
 * suggestions and CMS promotion pages, on phone and on tablet qualifiers. Moving from one screen
 * to the next is done by taking the intent the first screen recorded as started and starting it
 * explicitly, because Robolectric does not launch it. Work finished off the main thread is awaited
 * with waitForIdle, or polled with waitFor until a condition holds, and list dialogs are answered
 * through choose. Cart and login state carry from screen to screen within one test, and the JUnit
 * hooks call AppTestSupport before and after every test.
 */
package br.com.calvinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static br.com.calvinia.AppTestSupport.dialog;
import static br.com.calvinia.AppTestSupport.start;
import static br.com.calvinia.AppTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.calvinia.AppTestSupport;
import br.com.calvinia.R;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.rest.HttpAPI;
import br.com.calvinia.rest.Rest_;
import br.com.calvinia.rest.model.Banner;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.Category;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.Suggestion;
import br.com.calvinia.rest.model.WishListItem;
import br.com.calvinia.utils.Catalog;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment_;
import br.com.calvinia.view.custom.CustomImageView;
import br.com.calvinia.view.custom.CustomImageView_;
import br.com.calvinia.view.custom.SearchSuggestionItemView;
import br.com.calvinia.view.custom.SearchSuggestionItemView_;
import br.com.calvinia.view.custom.SliderItemView;

import com.google.android.gms.tagmanager.TagManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.ShopServer;

/**
 * Home, catalog, product page, cart, wishlist, search and promotions through the app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    @Before
    public void backend() throws Exception {
        AppTestSupport.useBackend();
    }

    @After
    public void resetParse() throws Exception {
        AppTestSupport.resetParse();
    }

    /** Picks the entry with the given text in the list dialog the screen shows. */
    private static void choose(Activity activity, String item) throws Exception {
        // Reads the list inside the dialog the screen currently shows; dialog(activity) is
        // expected to return it.
        ListView list = (ListView) dialog(activity).getView().findViewById(R.id.dialog_list);
        // Every row is checked, so duplicate texts would each be clicked, and a missing text
        // clicks nothing and leaves the test to fail on a later assertion; item must not be null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) {
                // A null view is allowed here; the position is passed both as the position and as
                // the id.
                list.performItemClick(null, i, i);
            }
        }
        // Lets the click's effects, such as closing the dialog or reloading, settle before the
        // caller asserts.
        AppTestSupport.waitForIdle();
    }

    /**
     * Starts the catalog for the category id and name, with null as the Catalog's second argument.
     */
    private CatalogActivity_ catalog(String categoryId, String name) throws Exception {
        return start(CatalogActivity_.class, CatalogActivity_.intent(RuntimeEnvironment.getApplication())
                .catalog(new Catalog(new Category(categoryId, name), null)).get());
    }

    /**
     * Product ids in grid order, one space apart, e.g. "CA001 CA002"; trim drops the last space,
     * and a grid with no products gives "".
     */
    private static String names(CatalogActivity activity) {
        Adapter grid = activity.catalogGrid.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItem(i) != null) { // header cells (campaign banner, filter bar) hold no product
                names.append(((ProductVO) grid.getItem(i)).getProductId()).append(' ');
            }
        }
        return names.toString().trim();
    }

    /** Waits until the image loader, on its own threads, has put the image into the view. */
    private static ImageView loaded(final View image) throws Exception {
        // Polls until a drawable is set; passing a view that is not an ImageView makes the cast in
        // the poll throw.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) image).getDrawable() != null;
            }
        });
        return (ImageView) image;
    }

    /** Waits until the image view hides its spinner, as it does once the image it asked for has come. */
    private static void shown(final View image) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The spinner is looked up inside the given view, so image must be the custom
                // image view that holds image_progress_bar.
                return image.findViewById(R.id.image_progress_bar).getVisibility() == View.GONE;
            }
        });
    }

    /** The page a pager shows: the one lying where it has scrolled to (a title strip lies there too). */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A pager scrolled to 720 returns the child laid out at left 720; decor children such
            // as a title strip can share that edge, so they are skipped, and null is returned if
            // no page lies there yet.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && !((ViewPager.LayoutParams) pager.getChildAt(i).getLayoutParams()).isDecor) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static int colour(ImageView image) {
        // The top-left pixel serves as a fingerprint to tell whether two screens show the same
        // photo; the drawable must be a BitmapDrawable or the cast fails.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Opens the product page as the catalog grid does and buys the given size. */
    private ProductActivity_ buy(String categoryId, int position, String size) throws Exception {
        CatalogActivity_ catalog = catalog(categoryId, "");
        // The grid position counts header cells too, and the click records the product page's
        // intent, which is then started explicitly.
        catalog.catalogGrid.performItemClick(null, position, position);
        ProductActivity_ product = start(ProductActivity_.class, shadowOf(catalog).getNextStartedActivity());
        // A null size only opens the product page, so the test can act on it itself.
        if (size != null) {
            product.findViewById(R.id.prod_detail_buy).performClick();
            AppTestSupport.waitForIdle();
            choose(product, size);
        }
        return product;
    }

    @Test
    public void homeFirstTabShowsItsBannerImages() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The first tab's banner list is taken from the page the pager is scrolled to, not from
        // the first child, which may be a decor view.
        ListView banners = (ListView) shownPage((ViewPager) home.findViewById(R.id.pager)).findViewById(R.id.list_of_titles);
        assertEquals("Moda Feminina", ((Banner) banners.getItemAtPosition(0)).getCatalogTitle());
        assertTrue(banners.getChildCount() > 1);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // Every laid-out row's image must load, or waitFor does not return.
            loaded(banners.getChildAt(i).findViewById(R.id.banner_image));
        }
    }

    @Test
    public void campaignCatalogListsItsProductsUnderTheBanner() throws Exception {
        final CatalogActivity_ catalog = catalog("10", "Feminino");
        // The grid's adapter is polled for before use; child 0 is then the campaign banner cell,
        // which names skips because it holds no product.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return catalog.catalogGrid.getAdapter() != null;
            }
        });
        loaded(catalog.catalogGrid.getChildAt(0).findViewById(R.id.banner_campaign));
        assertEquals("VE001 BL001 VE002 BL002", names(catalog));
    }

    @Test
    public void catalogShowsTheCategoryAndReloadsInTheChosenOrder() throws Exception {
        CatalogActivity_ catalog = catalog("21", "Camisetas");
        assertEquals("CA001 CA002", names(catalog));
        shadowOf(catalog).clickMenuItem(R.id.order_menu);
        AppTestSupport.waitForIdle();
        // Choosing the descending price order must reload the grid with the two products reversed.
        choose(catalog, catalog.getString(R.string.catalog_order_by_price_dsc));
        assertEquals("CA002 CA001", names(catalog));
    }

    @Test
    public void filterSearchShowsTheBrandsLeftUnderTheirLettersAndTheCloseIconClearsIt() throws Exception {
        CatalogActivity_ catalog = catalog("20", "Masculino");
        shadowOf(catalog).clickMenuItem(R.id.filter_menu);
        FilterActivity_ filter = start(FilterActivity_.class, shadowOf(catalog).getNextStartedActivity());
        TextView search = (TextView) filter.findViewById(R.id.search_field);
        // Typing "i" leaves two brands, each under its letter header, e.g. "P:Pátio".
        AppTestSupport.type(search, "i");
        assertEquals("P:Pátio T:Trilha", brands((ListView) filter.findViewById(R.id.color_list), 2));
        // A down and an up at the field's right edge, half way down, land on the close icon, which
        // must empty the text and bring back all three brands.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, search.getWidth() - 1, search.getHeight() / 2, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, search.getWidth() - 1, search.getHeight() / 2, 0));
        assertEquals("", search.getText().toString());
        assertEquals("M:Maré Alta P:Pátio T:Trilha", brands((ListView) filter.findViewById(R.id.color_list), 3));
    }

    /** Waits for the list to show the given number of rows; each as its letter header (where shown) and its brand. */
    private static String brands(final ListView list, final int rows) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the adapter count and the laid-out children must equal rows, so the loop
                // below reads every row and no stale ones.
                return list.getAdapter().getCount() == rows && list.getChildCount() == rows;
            }
        });
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = (TextView) list.getChildAt(i).findViewById(R.id.filter_string_item_title);
            // A header shows only on the first row of its letter, so rows under a shown header
            // read as the bare brand.
            shown.append(header.isShown() ? header.getText() + ":" : "")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.filter_string_item_checkbox)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void productPageOffersTheSizesInStockAndBuyingPutsOneInTheCart() throws Exception {
        ProductActivity_ product = buy("11", 0, null);
        assertEquals("R$ 199,90", text(product, R.id.prod_detail_price_normal));
        // Opening the product page must have pushed "BRL" as the currency into the Tag Manager
        // data layer.
        assertEquals("BRL", TagManager.getInstance(product).getDataLayer().get("currency"));
        product.findViewById(R.id.prod_detail_buy).performClick();
        AppTestSupport.waitForIdle();
        // Only the sizes in stock, P and M, are offered.
        assertEquals(Arrays.asList("P", "M"), ((BaseListDialog) dialog(product)).getListData());
        choose(product, "M");
        // Choosing a size puts the item in the cart and finishes the product page; a new cart
        // screen must then show it with its size.
        assertTrue(product.isFinishing());
        CartActivity_ cart = start(CartActivity_.class, new Intent());
        assertEquals("Vestido Midi Floral M", cart.adapter.getItem(0).getProductName() + " " + cart.adapter.getItem(0).getSize());
        assertEquals("R$ 199,90", text(cart, R.id.cart_bottom_price_normal));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletCatalogShowsTheProductBesideAndBuyingOpensThePopupCart() throws Exception {
        CatalogActivity_ catalog = catalog("11", "");
        catalog.catalogGrid.performItemClick(null, 0, 0);
        AppTestSupport.waitForIdle();
        assertTrue(catalog.layoutProductDetail.isShown());
        buyInThePanelOpensThePopupCart(catalog);
        catalog.findViewById(R.id.ivBackProduct).performClick();
        AppTestSupport.waitForIdle();
        assertFalse(catalog.layoutProductDetail.isShown());
        assertTrue(catalog.catalogGrid.isShown());
    }

    /** On a tablet's catalog with the dress open beside: "Comprar" in size M shows the popup cart with the dress. */
    private static void buyInThePanelOpensThePopupCart(CatalogActivity catalog) throws Exception {
        assertEquals("R$ 199,90", text(catalog, R.id.prod_detail_price_normal));
        catalog.findViewById(R.id.prod_detail_button_buy).performClick();
        AppTestSupport.waitForIdle();
        choose(catalog, "M");
        // Popups are tracked on the application's shadow, so the latest one is the cart opened by
        // buying.
        PopupWindow popUp = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popUp.isShowing());
        ListView items = (ListView) popUp.getContentView().findViewById(R.id.cart_list);
        assertEquals("Vestido Midi Floral", ((CartItem) items.getAdapter().getItem(0)).getProductName());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletPanelShowsTheNextProductWithItsOwnSizesAndDescription() throws Exception {
        CatalogActivity_ catalog = catalog("21", "");
        HttpAPI http = Rest_.getInstance_(RuntimeEnvironment.getApplication()).httpClient();
        // Products are fetched directly over HTTP; CA002 loses its second size before being shown,
        // and CA001 then gets a doubled description and a look without sizes.
        ProductVO oneSize = http.getProduct("CA002").getProducts().get(0);
        oneSize.getSizes().remove(1);
        catalog.updateProductDetailUI(oneSize); // as the product's load shows it
        ProductVO next = http.getProduct("CA001").getProducts().get(0);
        next.setDescription(next.getDescription() + " " + next.getDescription()); // longer than the shortened text
        next.getLook().get(0).setSizes(null);
        catalog.updateProductDetailUI(next);
        AppTestSupport.waitForIdle();
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.prod_resume_description).getVisibility());
        catalog.findViewById(R.id.prod_detail_button_buy).performClick();
        AppTestSupport.waitForIdle();
        // After CA001 replaces CA002 in the panel, the buy dialog must offer CA001's four sizes,
        // not the single size left on the product shown before.
        assertEquals(Arrays.asList("P", "M", "G", "GG"), ((BaseListDialog) dialog(catalog)).getListData());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletCatalogKeepsTheProductBesideWhenTheScreenTurns() throws Exception {
        // The controller is kept so the same screen can later receive a configuration change.
        ActivityController<CatalogActivity_> turned = Robolectric.buildActivity(CatalogActivity_.class, CatalogActivity_.intent(RuntimeEnvironment.getApplication())
                .catalog(new Catalog(new Category("11", ""), null)).get()).setup();
        AppTestSupport.waitForIdle();
        turned.get().catalogGrid.performItemClick(null, 0, 0);
        AppTestSupport.waitForIdle();
        // The qualifiers switch to portrait first, so configurationChange delivers the new
        // orientation.
        RuntimeEnvironment.setQualifiers("+port");
        turned.configurationChange();
        AppTestSupport.waitForIdle();
        // The activity is read again from the controller, which holds a new instance if the change
        // recreated it.
        CatalogActivity_ catalog = turned.get();
        assertTrue(catalog.layoutProductDetail.isShown());
        buyInThePanelOpensThePopupCart(catalog);
    }

    @Test
    public void buyingOnTheProductPageShowsTheAddedToCartSheet() throws Exception {
        CatalogActivity_ catalog = catalog("21", "Camisetas");
        catalog.catalogGrid.performItemClick(null, 0, 0);
        // The catalog starts the product page for a result; that result is later handed back
        // through receiveResult with the product's own result code and intent.
        ShadowActivity.IntentForResult opened = shadowOf(catalog).getNextStartedActivityForResult();
        ProductActivity_ product = start(ProductActivity_.class, opened.intent);
        product.findViewById(R.id.prod_detail_buy).performClick();
        AppTestSupport.waitForIdle();
        choose(product, "GG");
        shadowOf(catalog).receiveResult(opened.intent, shadowOf(product).getResultCode(), shadowOf(product).getResultIntent());
        loaded(catalog.productGroupView.findViewById(R.id.product_image));
        // The returned result must make the catalog show the added-to-cart sheet with the bought
        // product's name and image.
        assertEquals(View.VISIBLE, catalog.productGroupView.getVisibility());
        assertEquals("Camiseta Básica de Algodão", ((TextView) catalog.productGroupView.findViewById(R.id.product_name)).getText().toString());
    }

    @Test
    public void galleryPageOpensZoomOnTheSamePhoto() throws Exception {
        ProductActivity_ product = buy("11", 0, null);
        // The gallery moves to page 1 without animation, and the colour of the photo shown there
        // is recorded.
        product.prodDetailImage.setCurrentItem(1, false);
        AppTestSupport.waitForIdle();
        View page = shownPage(product.prodDetailImage);
        int photo = colour(loaded(page.findViewById(R.id.image_source)));
        page.performClick();
        ImageZoomActivity_ zoom = start(ImageZoomActivity_.class, shadowOf(product).getNextStartedActivity());
        // The zoom screen must open on a photo with the same top-left pixel.
        assertEquals(photo, colour(loaded(shownPage(zoom.zoomPager).findViewById(R.id.image_source))));
    }

    @Test
    public void anImageViewShowsAnImageGivenByItsFullAddress() throws Exception {
        CartActivity_ cart = start(CartActivity_.class, new Intent());
        // The cart screen only serves as the context for a standalone image view.
        CustomImageView image = CustomImageView_.build(cart);
        // The image is given as a full address built from the images base URL plus a path, with
        // the catalog suffix.
        image.displayImage(Environment_.getInstance_(cart).imagesUrl() + "produtos/tn001-sola.png", CustomImageSuffix.CATALOG);
        shown(image);
        loaded(image.findViewById(R.id.image_source));
    }

    @Test
    public void cartQuantityAndRemovalUpdateTheTotal() throws Exception {
        buy("21", 0, "GG");
        CartActivity_ cart = start(CartActivity_.class, new Intent());
        // A fresh row for item 0 is built with no parent, and its quantity control opens the
        // quantity dialog.
        cart.adapter.getView(0, null, null).findViewById(R.id.item_quantity).performClick();
        AppTestSupport.waitForIdle();
        choose(cart, "3");
        // Three units make a total of R$ 179,70, i.e. R$ 59,90 each.
        assertEquals("R$ 179,70", text(cart, R.id.cart_bottom_price_normal));
        cart.adapter.getView(0, null, null).findViewById(R.id.item_trash_icon).performClick();
        AppTestSupport.waitForIdle();
        // Removing the row asks for confirmation; after OK the cart is empty and shows its empty
        // layout.
        dialog(cart).getView().findViewById(R.id.dialog_ok_button).performClick();
        AppTestSupport.waitForIdle();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart_list_layout).getVisibility());
    }

    /** Logs the seeded customer in on the login screen. */
    private static void login() throws Exception {
        // Opens the login screen as the side menu does and signs in with the seeded e-mail and
        // password.
        RegisterLoginActivity_ login = start(RegisterLoginActivity_.class, RegisterLoginActivity_.intent(RuntimeEnvironment.getApplication())
                .loginLocation(Keys.LoginLocation.SIDE_MENU).get());
        AppTestSupport.type((TextView) login.findViewById(R.id.form_login_email), "maria@exemplo.com.br");
        AppTestSupport.type((TextView) login.findViewById(R.id.form_login_password), "senha123");
        login.findViewById(R.id.regist_login_user_enter).performClick();
        AppTestSupport.waitForIdle();
    }

    /** The wishlist screen, once its list has loaded. */
    private static ActivityController<WishlistActivity_> wishlist() throws Exception {
        // The controller is returned, not only the activity, so callers can drive its lifecycle.
        ActivityController<WishlistActivity_> shown = Robolectric.buildActivity(WishlistActivity_.class, new Intent()).setup();
        final WishlistActivity_ wishlist = shown.get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wishlist.listView.getAdapter() != null;
            }
        });
        return shown;
    }

    @Test
    public void wishlistListsWhatTheCustomerAddedOnTheProductPageAndBuysFromARow() throws Exception {
        login();
        final ProductActivity_ product = buy("12", 1, null);
        // Adding to the wishlist asks for a size; the heart is polled until its content
        // description reads "marked".
        product.findViewById(R.id.add_wish_list).performClick();
        AppTestSupport.waitForIdle();
        choose(product, "P");
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "marked".equals(product.findViewById(R.id.image_wishlist).getContentDescription());
            }
        });
        ActivityController<WishlistActivity_> shown = wishlist();
        WishlistActivity_ wishlist = shown.get();
        assertEquals("BL002", ((WishListItem) wishlist.listView.getAdapter().getItem(0)).getProduct().getProductId());
        // the customer switches to another app and comes back before buying
        shown.pause().stop().restart().resume();
        wishlist.listView.getChildAt(0).findViewById(R.id.item_buy).performClick();
        loaded(wishlist.productGroupView.findViewById(R.id.product_image));
        // Buying from the row must show the sheet with the size saved in the wishlist, P.
        assertEquals(wishlist.getString(R.string.cart_bottom_sheet_size) + ": P",
                ((TextView) wishlist.productGroupView.findViewById(R.id.product_size)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletWishlistBuyingARowLeavesTheRowWhoseProductIsOpenBesideUnbought() throws Exception {
        // A fresh ShopServer on port 0, which picks any free port, holds this test's wishlist, and
        // finally stops it even when an assertion fails.
        ShopServer server = ShopServer.start(0);
        try {
            AppTestSupport.useBackend(server);
            login();
            // Two wishlist entries are added through the API before the screen opens, so row 0 is
            // VE001 and row 1 is BL001.
            Rest_.getInstance_(RuntimeEnvironment.getApplication()).httpsClient().addWishList("VE001", "VE001-M");
            Rest_.getInstance_(RuntimeEnvironment.getApplication()).httpsClient().addWishList("BL001", "BL001-M");
            WishlistActivity_ wishlist = wishlist().get();
            // Row 0's product is opened beside the list and closed again before row 1 is bought.
            wishlist.listView.getChildAt(0).findViewById(R.id.item_image).performClick();
            AppTestSupport.waitForIdle();
            wishlist.findViewById(R.id.ivBackProduct).performClick();
            AppTestSupport.waitForIdle();
            wishlist.listView.getChildAt(1).findViewById(R.id.item_buy).performClick();
            AppTestSupport.waitForIdle();
            assertTrue(((WishListItem) wishlist.listView.getAdapter().getItem(1)).isPresentOnCart());
            // Only the row that was bought may be marked as present in the cart; the row opened
            // beside earlier stays unbought.
            assertFalse(((WishListItem) wishlist.listView.getAdapter().getItem(0)).isPresentOnCart());
        } finally {
            server.stop();
        }
    }

    @Test
    public void searchShowsSuggestionsForTheTerm() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class, new Intent());
        MenuItem searchItem = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search_menu);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("vest", false);
        Intent typed = shadowOf(home).getNextStartedActivity();
        assertEquals("vest", typed.getStringExtra(SearchSuggestionActivity_.SEARCH_QUERY_EXTRA));
        // the search closes again while no field holds the focus
        searchItem.collapseActionView();
        assertFalse(searchItem.isActionViewExpanded());
        SearchSuggestionActivity_ search = start(SearchSuggestionActivity_.class, typed);
        ExpandableListAdapter suggestions = search.expanableSearchList.getExpandableListAdapter();
        assertEquals("Vestidos", ((Suggestion) suggestions.getChild(0, 0)).getName());
        // Clicking the first suggestion must start the catalog with that suggestion as its search
        // term.
        suggestions.getChildView(0, 0, false, null, search.expanableSearchList).performClick();
        assertEquals("Vestidos", ((Catalog) shadowOf(search).getNextStartedActivity()
                .getSerializableExtra(CatalogActivity_.CATALOG_EXTRA)).getSearchTerm());
    }

    @Test
    public void aSuggestionRowBoundAgainShowsOnlyItsNewSuggestions() throws Exception {
        SearchSuggestionActivity_ search = start(SearchSuggestionActivity_.class, SearchSuggestionActivity_.intent(RuntimeEnvironment.getApplication())
                .searchQuery("vest").get());
        List<Suggestion> products = search.getSearchSuggestions().get(1).getSuggestions(); // the terms come first, then the products
        SearchSuggestionItemView row = SearchSuggestionItemView_.build(search);
        ViewGroup strip = (ViewGroup) row.findViewById(R.id.layout_product_suggestions);
        // Binding the same products twice must leave one child per product in the strip, not twice
        // as many.
        row.bind(products, search);
        row.bind(products, search);
        assertEquals(products.size(), strip.getChildCount());
        // Binding a single term hides the product strip, and binding products again hides the term
        // view.
        row.bind(search.getSearchSuggestions().get(0).getSuggestions().get(0));
        assertEquals(View.GONE, strip.getVisibility());
        row.bind(products, search);
        assertEquals(View.GONE, row.findViewById(R.id.search_item_suggestion).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletSearchShowsTheProductsInItsGridAndATermRefillsIt() throws Exception {
        SearchSuggestionActivity_ search = start(SearchSuggestionActivity_.class, SearchSuggestionActivity_.intent(RuntimeEnvironment.getApplication())
                .searchQuery("camis").get());
        // On a tablet the list holds only the term group, while the four products go to the grid.
        assertEquals(1, search.expanableSearchList.getExpandableListAdapter().getGroupCount());
        assertEquals(4, search.productSuggestionGrid.getAdapter().getCount());
        // Clicking the second term must refill the grid with that term's two products.
        search.expanableSearchList.getExpandableListAdapter().getChildView(0, 1, false, null, search.expanableSearchList).performClick();
        AppTestSupport.waitForIdle();
        Adapter grid = search.productSuggestionGrid.getAdapter();
        assertEquals("CA001 CA002", ((ProductVO) grid.getItem(0)).getProductId() + " " + ((ProductVO) grid.getItem(1)).getProductId());
        assertEquals(2, grid.getCount());
    }

    /** Starts the screen and turns the tablet before what it loads has come, then waits for it. */
    private static <T extends Activity> T turnedWhileLoading(Class<T> type, Intent intent) throws Exception {
        // Runs every setup step except visible, then delivers a portrait change before visible and
        // before waiting, so the change arrives while the screen is still loading.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
        // The current configuration is copied so only the orientation differs.
        Configuration turned = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        screen.configurationChange(turned).visible();
        AppTestSupport.waitForIdle();
        return screen.get();
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletSearchTurnedWhileLoadingShowsTheProducts() throws Exception {
        SearchSuggestionActivity_ search = turnedWhileLoading(SearchSuggestionActivity_.class, SearchSuggestionActivity_.intent(RuntimeEnvironment.getApplication())
                .searchQuery("camis").get());
        assertEquals(4, search.productSuggestionGrid.getAdapter().getCount());
        assertEquals("Produtos", search.labelGridProducts.getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void tabletSearchForATermWithNoSuggestionsShowsNoResults() throws Exception {
        HomeActivity_ home = start(HomeActivity_.class, new Intent());
        SearchView searchView = (SearchView) ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search_menu).getActionView();
        // The framework's search button and text field are found by their android ids, and typing
        // "z" starts the suggestion screen.
        searchView.findViewById(home.getResources().getIdentifier("search_button", "id", "android")).performClick();
        AppTestSupport.type((TextView) searchView.findViewById(home.getResources().getIdentifier("search_src_text", "id", "android")), "z");
        SearchSuggestionActivity_ search = start(SearchSuggestionActivity_.class, shadowOf(home).getNextStartedActivity());
        // A term with no suggestions must show the no-results view and hide the main content.
        assertTrue(search.noResults.isShown());
        assertFalse(search.main.isShown());
    }

    @Test
    public void promotionRendersTheBlocksOfItsCmsPage() throws Exception {
        PromotionActivity_ promotion = start(PromotionActivity_.class, PromotionActivity_.intent(RuntimeEnvironment.getApplication())
                .keyPromotion("verao").get());
        // The "verao" page must render four blocks in content.
        assertEquals(4, promotion.content.getChildCount());
        // an undiscounted product in the slider shows one price, not struck through
        View undiscounted = productCard(promotion.content, "Bermuda de Sarja");
        // The second price view stays invisible, and the strike-through bit of the first price is
        // 0.
        assertEquals(View.INVISIBLE, undiscounted.findViewById(R.id.item_catalog_price_2).getVisibility());
        assertEquals(0, ((TextView) undiscounted.findViewById(R.id.item_catalog_price_1)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void promotionTurnedWhileLoadingShowsItsBlocks() throws Exception {
        PromotionActivity_ promotion = turnedWhileLoading(PromotionActivity_.class, PromotionActivity_.intent(RuntimeEnvironment.getApplication())
                .keyPromotion("verao").get());
        assertEquals(4, promotion.content.getChildCount());
    }

    /** The slider card that shows the product with the given name. */
    private static View productCard(View view, String name) {
        // Depth-first search: a SliderItemView whose info text equals the name is returned,
        // otherwise its children are searched in order; the first match wins, and null is returned
        // if there is none.
        if (view instanceof SliderItemView && name.equals(((TextView) view.findViewById(R.id.item_catalog_info)).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View card = productCard(((ViewGroup) view).getChildAt(i), name);
            if (card != null) {
                return card;
            }
        }
        return null;
    }
}
