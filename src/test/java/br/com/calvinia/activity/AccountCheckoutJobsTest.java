/*
 * Runs login, registration, account pages, address forms and the checkout through the app's real
 * activities against ShopServer, asserting on views, stored preferences and the intents each
 * screen starts. Before each test the backend is set up and prefs is rebuilt; after each test
 * Parse is reset. The helpers build on each other: login fills the login form, checkout adds an
 * item and opens the details screen for the customer's first address, and placeOrder(details)
 * clicks through to the success screen. Saved cards and finished orders are instead created
 * directly through the app's REST clients, with no screen involved.
 */
package br.com.calvinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static br.com.calvinia.AppTestSupport.start;
import static br.com.calvinia.AppTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.calvinia.AppTestSupport;
import br.com.calvinia.R;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.controller.CartController_;
import br.com.calvinia.dialog.HelpCVVDialog;
import br.com.calvinia.dialog.SimpleDialog;
import br.com.calvinia.rest.Rest_;
import br.com.calvinia.rest.model.Address;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.Order;
import br.com.calvinia.rest.model.PaymentMethod;
import br.com.calvinia.utils.Preferences_;
import br.com.calvinia.view.custom.AddressItemView;
import br.com.calvinia.view.custom.MyAccountMenuItemView;
import br.com.calvinia.view.custom.MyAccountMenuItemView_;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.ShopServer;

/**
 * Login, registration, my account and checkout, each through the app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckoutJobsTest {

    /**
     * Built on the application context, so the login flag, session token, email and cart JSON that
     * the screens store can be read back here.
     */
    private Preferences_ prefs;

    @Before
    public void backend() throws Exception {
        AppTestSupport.useBackend();
        prefs = new Preferences_(RuntimeEnvironment.getApplication());
    }

    @After
    public void resetParse() throws Exception {
        AppTestSupport.resetParse();
    }

    private static void type(Activity activity, int id, String text) {
        AppTestSupport.type((TextView) activity.findViewById(id), text);
    }

    /**
     * waitForIdle lets the work the click posted finish before the caller asserts; without it, the
     * dialogs, started intents or updated texts a test expects may not be there yet.
     */
    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppTestSupport.waitForIdle();
    }

    /**
     * Always logs in the same account from the side-menu location, so only the password decides
     * success; the screen is returned so callers can inspect what it started.
     */
    private RegisterLoginActivity_ login(String password) throws Exception {
        RegisterLoginActivity_ screen = start(RegisterLoginActivity_.class, RegisterLoginActivity_.intent(RuntimeEnvironment.getApplication())
                .loginLocation(Keys.LoginLocation.SIDE_MENU).get());
        type(screen, R.id.form_login_email, "maria@exemplo.com.br");
        type(screen, R.id.form_login_password, password);
        click(screen, R.id.regist_login_user_enter);
        return screen;
    }

    /** Scrolls to a security-code field and taps it as a finger does, the given pixels left of its right edge. */
    private static void tap(View field, int fromRight) {
        // Passing true scrolls any scrolling parent immediately, so the field is on screen before
        // its window position is read; otherwise the touch could land outside it.
        field.requestRectangleOnScreen(new Rect(0, 0, field.getWidth(), field.getHeight()), true);
        int[] at = new int[2];
        field.getLocationInWindow(at);
        // For example, a field at window x 40 and 600 pixels wide, tapped with fromRight 1, gets x
        // = 639, its last pixel column; y is the field's vertical middle.
        float x = at[0] + field.getWidth() - fromRight;
        float y = at[1] + field.getHeight() / 2f;
        // The down and up events go to the root view, so normal dispatch picks the receiving view,
        // as it would for a finger.
        field.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        field.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap in the security code's text leaves the help closed; one on its help icon opens it. */
    private static void tapSecurityCode(Activity activity, View field) throws Exception {
        // getTotalPaddingRight spans the right drawable and padding, so adding 4 puts this tap
        // just left of the icon, in the text area; the later tap 1 pixel from the edge falls
        // inside that padding, on the icon.
        tap(field, ((TextView) field).getTotalPaddingRight() + 4);
        AppTestSupport.waitForIdle();
        assertFalse(AppTestSupport.dialog(activity) instanceof HelpCVVDialog);
        tap(field, 1);
        AppTestSupport.waitForIdle();
        assertTrue(AppTestSupport.dialog(activity) instanceof HelpCVVDialog);
    }

    /** The text of the last dialog the app showed. */
    private static String message() {
        // Uses the newest dialog Robolectric recorded, whichever activity showed it, and expects
        // that dialog's layout to contain dialog_info_text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text)).getText().toString();
    }

    /** Puts one item in the customer's cart through the app's CartController. */
    private void addToCart() throws Exception {
        // The cart screen provides the context for CartController and the cart token; waitForIdle
        // lets the add request finish before the caller opens the checkout.
        CartActivity_ cart = start(CartActivity_.class, CartActivity_.intent(RuntimeEnvironment.getApplication()).get());
        CartItem item = new CartItem();
        item.setSku("VE001-M");
        CartController_.getInstance_(cart).addItemToCart(item, cart.cartVO().getToken());
        AppTestSupport.waitForIdle();
    }

    /** Opens the checkout with one item: the addresses screen, then the details for the customer's address. */
    private CheckoutDetailsActivity_ checkout() throws Exception {
        addToCart();
        CheckoutAddressesActivity_ addresses = start(CheckoutAddressesActivity_.class, CheckoutAddressesActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The customer starts with exactly one billing address, and it must already show before
        // the test moves on.
        assertEquals(1, ((android.view.ViewGroup) addresses.findViewById(R.id.address_billing_layout)).getChildCount());
        // The first address is fetched with the session token and used for both billing and
        // shipping, which skips the address screen's own buttons.
        String address = Rest_.getInstance_(RuntimeEnvironment.getApplication()).httpsClient().getAddress(prefs.sessionToken().get()).get(0).getId();
        return start(CheckoutDetailsActivity_.class, CheckoutDetailsActivity_.intent(RuntimeEnvironment.getApplication())
                .billingAddressId(address).shippingAddressId(address).get());
    }

    /** Places the order on the checkout screen and opens the success screen it starts. */
    private static CheckoutSuccessActivity_ placeOrder(CheckoutDetailsActivity_ details) throws Exception {
        click(details, R.id.checkout_bottom_place_order_btn);
        // The click can start other activities before the success screen, so the loop takes
        // intents until it finds CheckoutSuccessActivity_; when none is left,
        // getNextStartedActivity returns null and the loop throws instead of spinning forever.
        Intent next = shadowOf(details).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(CheckoutSuccessActivity_.class.getName())) {
            next = shadowOf(details).getNextStartedActivity();
        }
        return start(CheckoutSuccessActivity_.class, next);
    }

    /** A card order with "Salvar cartão", so the customer has a saved card (one per expiry year). */
    private void saveCard(int expYear) throws Exception {
        CheckoutOrder order = new CheckoutOrder();
        order.setPaymentMethod("credit_card");
        order.setCcType("visa");
        order.setCcHolder("MARIA SOUZA");
        order.setCcNumber("4111111111111111");
        order.setCcExpMonth(12);
        // The expiry year is the only field that varies, so calls with 2040 and 2041 leave two
        // different saved cards.
        order.setCcExpYear(expYear);
        order.setCcSecurityCode("123");
        // ccSave is the flag that makes this order leave a saved card behind.
        order.setCcSave(true);
        order.setInstallments(1);
        placeOrder(order);
    }

    /** Places an order for the cart through the app's own REST clients (card orders go to the PCI host). */
    private String placeOrder(CheckoutOrder order) throws Exception {
        Rest_ rest = Rest_.getInstance_(RuntimeEnvironment.getApplication());
        // Passing no cart token and reading the token from the reply gives each order its own
        // cart, separate from the one the screens use.
        String token = rest.httpsClient().addItemToCart("BL001-M", null).getToken();
        order.setCartToken(token);
        order.setFreightMethod("normal");
        // The host is chosen by whether a security code is set: card orders go through pciClient
        // and others, such as boleto, through httpsClient; both return the placed order's number.
        return (order.getCcSecurityCode() != null ? rest.pciClient().sendCheckoutOrder(prefs.sessionToken().get(), token, order)
                : rest.httpsClient().sendCheckoutOrder(prefs.sessionToken().get(), token, order)).getOrderNumber();
    }

    @Test
    public void loginStoresTheSessionAndOpensTheNextScreen() throws Exception {
        RegisterLoginActivity_ screen = login("senha123");
        assertTrue(prefs.isLoggedIn().get());
        assertTrue(prefs.sessionToken().get().length() > 0);
        // The first activity started after login must be the home screen.
        assertEquals(HomeActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheApiError() throws Exception {
        RegisterLoginActivity_ screen = login("errada");
        assertTrue(!prefs.isLoggedIn().get());
        // The error is read from the dialog's text; trim drops any surrounding whitespace before
        // comparing.
        assertEquals("E-mail ou senha inválidos.", message().trim());
    }

    @Test
    public void registrationCreatesTheCustomer() throws Exception {
        RegisterLoginActivity_ screen = start(RegisterLoginActivity_.class, RegisterLoginActivity_.intent(RuntimeEnvironment.getApplication())
                .loginLocation(Keys.LoginLocation.SIDE_MENU).get());
        ((android.widget.RadioButton) screen.findViewById(R.id.form_register_option)).setChecked(true);
        // the birthday is picked first, while no field holds the focus
        click(screen, R.id.form_birthday);
        // AppTestSupport.dialog returns the shown dialog fragment, whose dialog here is a
        // DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) AppTestSupport.dialog(screen).getDialog();
        // Months count from zero, so (1991, 2, 5) is 5 March 1991, which the field shows as
        // "5/3/1991", day first.
        picker.getDatePicker().updateDate(1991, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitForIdle();
        assertEquals("5/3/1991", text(screen, R.id.form_birthday));
        // nanoTime makes the address unique on every run, so the registration never meets a
        // customer already created on the same server.
        String email = "novo" + System.nanoTime() + "@exemplo.com.br";
        type(screen, R.id.form_email, email);
        type(screen, R.id.form_first_name, "Ana");
        type(screen, R.id.form_last_name, "Lima");
        type(screen, R.id.form_cpf, "11144477735");
        // Eleven typed digits come back grouped as 3.3.3-2.
        assertEquals("111.444.777-35", text(screen, R.id.form_cpf));
        type(screen, R.id.form_password, "segredo1");
        type(screen, R.id.form_password_confirm, "segredo1");
        click(screen, R.id.register_button);
        assertEquals(email, prefs.userEmail().get());
        assertTrue(prefs.sessionToken().get().length() > 0);
        assertEquals(HomeActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myAccountShowsTheCustomer() throws Exception {
        login("senha123");
        MyAccountInfoActivity_ info = start(MyAccountInfoActivity_.class, MyAccountInfoActivity_.intent(RuntimeEnvironment.getApplication()).get());
        assertEquals("maria@exemplo.com.br", text(info, R.id.account_info_email));
        assertEquals("Maria", text(info, R.id.account_info_name_1));
        // The stored birthday is shown day first, like the registration field.
        assertEquals("12/5/1990", text(info, R.id.account_info_birthdate));
    }

    @Test
    public void aMyAccountMenuRowLastShowingTheCustomerShowsAnItemWhenRebound() throws Exception {
        // The row is built with the logged-in login screen as its context; it is first bound to
        // the user and then to a plain item, and rebinding must hide the user view again.
        MyAccountMenuItemView row = MyAccountMenuItemView_.build(login("senha123"));
        row.bindLoggedInUser();
        row.bindItem("Meus pedidos");
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_name).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.logged_in_user).getVisibility());
    }

    @Test
    public void addressesAreListedAndANewOneIsFilledFromItsPostcode() throws Exception {
        login("senha123");
        MyAddressActivity_ list = start(MyAddressActivity_.class, MyAddressActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // Before the new address is added, the customer has one shipping address.
        assertEquals(1, ((android.view.ViewGroup) list.findViewById(R.id.address_shipping_layout)).getChildCount());

        NewEditAdressActivity_ form = start(NewEditAdressActivity_.class, NewEditAdressActivity_.intent(RuntimeEnvironment.getApplication()).addressSize(1).get());
        type(form, R.id.form_postcode, "20040020");
        // Typing the postcode starts a lookup; waitForIdle lets its answer fill the street before
        // the assertion.
        AppTestSupport.waitForIdle();
        assertEquals("Avenida Rio Branco", text(form, R.id.form_street));
        type(form, R.id.form_firstname, "Maria");
        type(form, R.id.form_lastname, "Souza");
        type(form, R.id.form_number, "156");
        type(form, R.id.form_phone1, "21955550100");
        // Checking billing makes the new address the default billing address, which the second
        // list checks below.
        click(form, R.id.address_checkbox_billing);
        click(form, R.id.button_save);
        assertEquals(NewEditAdressActivity.RESULT_ADDRESS_CREATED, shadowOf(form).getResultCode());
        // After a save, the form sets its result code and finishes itself.
        assertTrue(form.isFinishing());

        // the new default billing address is listed under billing only, not again among the others
        list = start(MyAddressActivity_.class, MyAddressActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The first row of the billing panel must be the address just created.
        assertEquals("Avenida Rio Branco", ((AddressItemView) ((ViewGroup) list.findViewById(R.id.address_billing_layout)).getChildAt(0)).getAddress().getAddress());
        ViewGroup others = (ViewGroup) list.findViewById(R.id.address_additional_layout);
        for (int i = 0; i < others.getChildCount(); i++) {
            // No row among the others may be the default billing address, so it is never listed
            // twice.
            assertTrue(!((AddressItemView) others.getChildAt(i)).getAddress().isDefaultBilling());
        }
    }

    @Test
    public void anAddressTypedByHandForAnUnknownPostcodeIsSavedOnlyWithItsState() throws Exception {
        login("senha123");
        NewEditAdressActivity_ form = start(NewEditAdressActivity_.class, NewEditAdressActivity_.intent(RuntimeEnvironment.getApplication()).addressSize(1).get());
        type(form, R.id.form_postcode, "99999999");
        AppTestSupport.waitForIdle();
        // An unknown postcode opens a dialog; cancelling it leaves every field free for typing by
        // hand.
        AppTestSupport.dialog(form).getView().findViewById(R.id.dialog_cancel_button).performClick();
        AppTestSupport.waitForIdle();
        type(form, R.id.form_firstname, "Maria");
        type(form, R.id.form_lastname, "Souza");
        type(form, R.id.form_street, "Rua Nova");
        type(form, R.id.form_number, "10");
        type(form, R.id.form_neighborhood, "Centro");
        type(form, R.id.form_city, "Macapá");
        type(form, R.id.form_phone1, "96955550100");
        // the state button still shows its label: the form sends nothing, so no refusal comes back
        click(form, R.id.button_save);
        // This save must not open a SimpleDialog.
        assertFalse(AppTestSupport.dialog(form) instanceof SimpleDialog);
        click(form, R.id.form_state);
        ListView states = (ListView) AppTestSupport.dialog(form).getView().findViewById(R.id.dialog_list);
        // Picks the third entry of the state list, both position and id 2; which state that is
        // depends on the list's order.
        states.performItemClick(null, 2, 2);
        click(form, R.id.button_save);
        // With a state chosen, the same save now creates the address.
        assertEquals(NewEditAdressActivity.RESULT_ADDRESS_CREATED, shadowOf(form).getResultCode());
    }

    @Test
    public void addingAnAddressWhenTheListCouldNotLoadOpensTheForm() throws Exception {
        login("senha123");
        // no connection: the list never loads
        ShopServer down = ShopServer.start(0);
        down.stop();
        AppTestSupport.useBackend(down);
        MyAddressActivity_ list = start(MyAddressActivity_.class, MyAddressActivity_.intent(RuntimeEnvironment.getApplication()).get());
        click(list, R.id.address_add_button);
        // Even with no list loaded, the add button must still open the address form.
        assertEquals(NewEditAdressActivity_.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAddressFromTheListIsEditedAndSaved() throws Exception {
        login("senha123");
        MyAddressActivity_ list = start(MyAddressActivity_.class, MyAddressActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // findViewById returns the first match, so the first listed address's edit button is the
        // one clicked.
        click(list, R.id.address_button_edit);
        NewEditAdressActivity_ form = start(NewEditAdressActivity_.class, shadowOf(list).getNextStartedActivity());
        click(form, R.id.button_save);
        // Saving an existing address unchanged reports RESULT_ADDRESS_EDITED, not
        // RESULT_ADDRESS_CREATED.
        assertEquals(NewEditAdressActivity.RESULT_ADDRESS_EDITED, shadowOf(form).getResultCode());
    }

    @Test
    public void savedCardsAreListed() throws Exception {
        login("senha123");
        saveCard(2040);
        MyCardsActivity_ cards = start(MyCardsActivity_.class, MyCardsActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The order saveCard placed leaves at least one saved card for the list to show.
        assertTrue(((ListView) cards.findViewById(R.id.cards_list)).getAdapter().getCount() > 0);
    }

    @Test
    public void ordersAreListedAndOneShowsItsItems() throws Exception {
        login("senha123");
        CheckoutOrder boleto = new CheckoutOrder();
        boleto.setPaymentMethod("boleto");
        // A boleto order has no security code, so placeOrder sends it through httpsClient.
        String number = placeOrder(boleto);
        MyOrdersActivity_ orders = start(MyOrdersActivity_.class, MyOrdersActivity_.intent(RuntimeEnvironment.getApplication()).get());
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.order_viewpager)).getAdapter().getCount());

        // Gson maps the order_number key onto the model, which gives an Order that carries only
        // the number.
        Order order = new com.google.gson.Gson().fromJson("{\"order_number\":\"" + number + "\"}", Order.class);
        MyOrderDetailsActivity_ details = start(MyOrderDetailsActivity_.class, MyOrderDetailsActivity_.intent(RuntimeEnvironment.getApplication()).order(order).get());
        ListView items = (ListView) details.findViewById(R.id.details_list);
        assertEquals(3, items.getAdapter().getCount());
    }

    /** The stand-in always names a default billing address; a list without one comes from a load another server may answer. */
    @Test
    public void checkoutAddressesWithNoDefaultBillingTakeThePickedOnes() throws Exception {
        login("senha123");
        addToCart();
        CheckoutAddressesActivity_ screen = start(CheckoutAddressesActivity_.class, CheckoutAddressesActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The addresses are loaded and every one has its default billing flag cleared, then fed
        // straight to updateUI so the screen takes the path where no address is default billing.
        List<Address> noBilling = Rest_.getInstance_(RuntimeEnvironment.getApplication()).httpsClient().getAddress(prefs.sessionToken().get());
        for (Address address : noBilling) {
            address.setDefaultBilling(false);
        }
        // the billing picker opens; the picked address shows in the billing panel
        screen.updateUI(noBilling);
        AppTestSupport.waitForIdle();
        ((ListView) AppTestSupport.dialog(screen).getView().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        AppTestSupport.waitForIdle();
        ViewGroup billing = (ViewGroup) screen.findViewById(R.id.address_billing_layout);
        assertEquals(View.VISIBLE, billing.getVisibility());
        assertEquals(1, billing.getChildCount());

        // with billing taken from shipping, a new shipping address is chosen from the sheet and sent on for both
        click(screen, R.id.address_delivery_checkbox);
        screen.updateUI(noBilling);
        AppTestSupport.waitForIdle();
        ((ViewGroup) screen.findViewById(R.id.address_shipping_layout)).getChildAt(0).findViewById(R.id.address_button_change).performClick();
        ((ListView) screen.findViewById(R.id.list_bottom_sheet_address)).performItemClick(null, 0, 0);
        AppTestSupport.waitForIdle();
        click(screen, R.id.checkout_go_to_details);
        Intent details = shadowOf(screen).getNextStartedActivity();
        // Both extras of the intent for the details screen must carry the chosen shipping
        // address's id.
        assertEquals(noBilling.get(0).getId(), details.getStringExtra("shippingAddressId"));
        assertEquals(noBilling.get(0).getId(), details.getStringExtra("billingAddressId"));
    }

    @Test
    public void checkoutOfACartEmptiedMeanwhileShowsTheServersMessage() throws Exception {
        login("senha123");
        addToCart();
        Rest_ rest = Rest_.getInstance_(RuntimeEnvironment.getApplication());
        // The item is removed directly on the server, using the cart token the app stored in prefs
        // as JSON, so the details screen finds an empty cart when it loads.
        rest.httpsClient().removeItemFromCart("VE001-M", rest.getGson().fromJson(prefs.cartVO().get(), CartVO.class).getToken());
        String address = rest.httpsClient().getAddress(prefs.sessionToken().get()).get(0).getId();
        start(CheckoutDetailsActivity_.class, CheckoutDetailsActivity_.intent(RuntimeEnvironment.getApplication())
                .billingAddressId(address).shippingAddressId(address).get());
        assertEquals("Seu carrinho está vazio.", message().trim());
    }

    @Test
    public void checkoutWithBankslipAndCouponPlacesTheOrderAndOpensTheSlip() throws Exception {
        login("senha123");
        CheckoutDetailsActivity_ details = checkout();
        // The shipping list offers two freights, and the row at index 1 is the express one.
        assertEquals(2, ((android.view.ViewGroup) details.findViewById(R.id.shipping_list)).getChildCount());
        // the express freight has no discount: one price, none struck through
        View express = ((android.view.ViewGroup) details.findViewById(R.id.shipping_list)).getChildAt(1);
        // assertNotEquals accepts either GONE or INVISIBLE for the strike-through price.
        assertNotEquals(View.VISIBLE, express.findViewById(R.id.shipping_price_stroke).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bankslip_item_view).getVisibility());

        // The total is kept from before the coupon so the test can check that applying the coupon
        // changes it.
        String total = text(details, R.id.checkout_bottom_price_normal);
        type(details, R.id.checkout_details_form_insert_coupon, "BEMVINDO10");
        click(details, R.id.checkout_add_coupon);
        assertNotEquals(total, text(details, R.id.checkout_bottom_price_normal));

        click(details, R.id.checkout_details_payment_option_bankslip);
        CheckoutSuccessActivity_ success = placeOrder(details);
        String number = text(success, R.id.checkout_success_order_number);
        // The number is shown as "#" followed by digits; below, substring(1) drops the "#" to
        // search the slip page.
        assertTrue(number.matches("#\\d+"));
        assertEquals(View.VISIBLE, success.findViewById(R.id.checkout_success_bankslip).getVisibility());
        click(success, R.id.checkout_success_bankslip);
        Intent slip = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, slip.getAction());
        // The delimiter \A matches only the start of input, so next() returns the whole page;
        // try-with-resources closes the stream.
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(slip.getDataString()).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("Pedido " + number.substring(1)));
        }
    }

    @Test
    public void aNewCardTypedOnTheKeyboardPlacesTheOrder() throws Exception {
        login("senha123");
        CheckoutDetailsActivity_ details = checkout();
        click(details, R.id.checkout_details_payment_option_new_credit_card);
        type(details, R.id.card_number, "4111111111111111");
        // The card number field groups its digits in fours.
        assertEquals("4111 1111 1111 1111", text(details, R.id.card_number));
        type(details, R.id.card_owner, "MARIA SOUZA");
        click(details, R.id.card_validate_date);
        // The expiry picker is confirmed with whatever date it opens on.
        AppTestSupport.dialog(details).getView().findViewById(R.id.btnConfirm).performClick();
        tapSecurityCode(details, details.findViewById(R.id.card_cvv));
        type(details, R.id.card_cvv, "123");
        CheckoutSuccessActivity_ success = placeOrder(details);
        assertTrue(text(success, R.id.checkout_success_payment).startsWith("Cartão de crédito Visa"));
    }

    @Test
    public void aSavedCardIsPreselectedAndPaysWithItsSecurityCode() throws Exception {
        login("senha123");
        saveCard(2040);
        CheckoutDetailsActivity_ details = checkout();
        // findViewWithTag returns the first row tagged as a saved-card payment.
        View card = details.findViewById(R.id.payment_options_layout).findViewWithTag(PaymentMethod.PaymentType.CREDIT_CARD_RECURRING_PAYMENT);
        // The saved card must already be selected when the screen opens.
        assertTrue(((RadioButton) card.findViewById(R.id.payment_option)).isChecked());
        tapSecurityCode(details, card.findViewById(R.id.card_cvv));
        // The search is limited to this card's row, since a lookup on the whole screen would
        // return whichever card_cvv comes first.
        AppTestSupport.type((TextView) card.findViewById(R.id.card_cvv), "123");
        CheckoutSuccessActivity_ success = placeOrder(details);
        assertTrue(text(success, R.id.checkout_success_payment).startsWith("Cartão de crédito Visa"));
    }

    @Test
    public void anotherFreightKeepsOneRowPerSavedCardAndTheOrderSummary() throws Exception {
        login("senha123");
        saveCard(2040);
        saveCard(2041);
        CheckoutDetailsActivity_ details = checkout();
        details.orderResumeFragment.updateUI(null); // a checkout answer that came without its summary
        ((android.view.ViewGroup) details.findViewById(R.id.shipping_list)).getChildAt(1).findViewById(R.id.shipping_item_layout).performClick();
        AppTestSupport.waitForIdle();
        android.view.ViewGroup options = (android.view.ViewGroup) details.findViewById(R.id.payment_options_layout);
        int cards = 0;
        for (int i = 0; i < options.getChildCount(); i++) {
            cards += options.getChildAt(i).getTag() == PaymentMethod.PaymentType.CREDIT_CARD_RECURRING_PAYMENT ? 1 : 0;
        }
        // Two saved cards must give exactly two card rows after the rebuild.
        assertEquals(2, cards);
        // The order summary must stay visible after the freight change.
        assertEquals(View.VISIBLE, details.findViewById(R.id.resume_items).getVisibility());
    }

    @Test
    public void aCouponCoveringTheOrderPaysItWithTheVoucher() throws Exception {
        login("senha123");
        CheckoutDetailsActivity_ details = checkout();
        // a card number begun and left leaves no way to pay chosen
        click(details, R.id.checkout_details_payment_option_new_credit_card);
        type(details, R.id.card_number, "4");
        type(details, R.id.checkout_details_form_insert_coupon, "VALEPRESENTE");
        click(details, R.id.checkout_add_coupon);
        // A coupon that covers the whole order brings up the voucher option and hides the bank
        // slip.
        assertEquals(View.VISIBLE, details.findViewById(R.id.voucher_option).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.bankslip_item_view).getVisibility());
        // The order is placed with only the unfinished card number behind it, and must still reach
        // the success screen.
        CheckoutSuccessActivity_ success = placeOrder(details);
        assertTrue(text(success, R.id.checkout_success_order_number).matches("#\\d+"));
    }
}
