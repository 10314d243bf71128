package br.com.calvinia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static br.com.calvinia.AppTestSupport.start;
import static br.com.calvinia.AppTestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.calvinia.AppTestSupport;
import br.com.calvinia.R;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.controller.CartController_;
import br.com.calvinia.rest.Rest_;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.Order;
import br.com.calvinia.rest.model.PaymentMethod;
import br.com.calvinia.utils.Preferences_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login, registration, my account and checkout, each through the app's screens against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckoutJobsTest {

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

    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppTestSupport.waitForIdle();
    }

    private RegisterLoginActivity_ login(String password) throws Exception {
        RegisterLoginActivity_ screen = start(RegisterLoginActivity_.class, RegisterLoginActivity_.intent(RuntimeEnvironment.getApplication())
                .loginLocation(Keys.LoginLocation.SIDE_MENU).get());
        type(screen, R.id.form_login_email, "maria@exemplo.com.br");
        type(screen, R.id.form_login_password, password);
        click(screen, R.id.regist_login_user_enter);
        return screen;
    }

    /** The text of the last dialog the app showed. */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_text)).getText().toString();
    }

    /** Puts one item in the customer's cart through the app's CartController. */
    private void addToCart() throws Exception {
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
        assertEquals(1, ((android.view.ViewGroup) addresses.findViewById(R.id.address_billing_layout)).getChildCount());
        String address = Rest_.getInstance_(RuntimeEnvironment.getApplication()).httpsClient().getAddress(prefs.sessionToken().get()).get(0).getId();
        return start(CheckoutDetailsActivity_.class, CheckoutDetailsActivity_.intent(RuntimeEnvironment.getApplication())
                .billingAddressId(address).shippingAddressId(address).get());
    }

    /** Places the order on the checkout screen and opens the success screen it starts. */
    private static CheckoutSuccessActivity_ placeOrder(CheckoutDetailsActivity_ details) throws Exception {
        click(details, R.id.checkout_bottom_place_order_btn);
        Intent next = shadowOf(details).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(CheckoutSuccessActivity_.class.getName())) {
            next = shadowOf(details).getNextStartedActivity();
        }
        return start(CheckoutSuccessActivity_.class, next);
    }

    /** A card order with "Salvar cartão", so the customer has a saved card. */
    private void saveCard() throws Exception {
        CheckoutOrder order = new CheckoutOrder();
        order.setPaymentMethod("credit_card");
        order.setCcType("visa");
        order.setCcHolder("MARIA SOUZA");
        order.setCcNumber("4111111111111111");
        order.setCcExpMonth(12);
        order.setCcExpYear(2040);
        order.setCcSecurityCode("123");
        order.setCcSave(true);
        order.setInstallments(1);
        placeOrder(order);
    }

    /** Places an order for the cart through the app's own REST clients (card orders go to the PCI host). */
    private String placeOrder(CheckoutOrder order) throws Exception {
        Rest_ rest = Rest_.getInstance_(RuntimeEnvironment.getApplication());
        String token = rest.httpsClient().addItemToCart("BL001-M", null).getToken();
        order.setCartToken(token);
        order.setFreightMethod("normal");
        return (order.getCcSecurityCode() != null ? rest.pciClient().sendCheckoutOrder(prefs.sessionToken().get(), token, order)
                : rest.httpsClient().sendCheckoutOrder(prefs.sessionToken().get(), token, order)).getOrderNumber();
    }

    @Test
    public void loginStoresTheSessionAndOpensTheNextScreen() throws Exception {
        RegisterLoginActivity_ screen = login("senha123");
        assertTrue(prefs.isLoggedIn().get());
        assertTrue(prefs.sessionToken().get().length() > 0);
        assertEquals(HomeActivity_.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheApiError() throws Exception {
        RegisterLoginActivity_ screen = login("errada");
        assertTrue(!prefs.isLoggedIn().get());
        assertEquals("E-mail ou senha inválidos.", message().trim());
    }

    @Test
    public void registrationCreatesTheCustomer() throws Exception {
        RegisterLoginActivity_ screen = start(RegisterLoginActivity_.class, RegisterLoginActivity_.intent(RuntimeEnvironment.getApplication())
                .loginLocation(Keys.LoginLocation.SIDE_MENU).get());
        ((android.widget.RadioButton) screen.findViewById(R.id.form_register_option)).setChecked(true);
        // the birthday is picked first, while no field holds the focus
        click(screen, R.id.form_birthday);
        DatePickerDialog picker = (DatePickerDialog) AppTestSupport.dialog(screen).getDialog();
        picker.getDatePicker().updateDate(1991, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitForIdle();
        assertEquals("5/3/1991", text(screen, R.id.form_birthday));
        String email = "novo" + System.nanoTime() + "@exemplo.com.br";
        type(screen, R.id.form_email, email);
        type(screen, R.id.form_first_name, "Ana");
        type(screen, R.id.form_last_name, "Lima");
        type(screen, R.id.form_cpf, "11144477735");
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
        assertEquals("12/5/1990", text(info, R.id.account_info_birthdate));
    }

    @Test
    public void addressesAreListedAndANewOneIsFilledFromItsPostcode() throws Exception {
        login("senha123");
        MyAddressActivity_ list = start(MyAddressActivity_.class, MyAddressActivity_.intent(RuntimeEnvironment.getApplication()).get());
        assertEquals(1, ((android.view.ViewGroup) list.findViewById(R.id.address_shipping_layout)).getChildCount());

        NewEditAdressActivity_ form = start(NewEditAdressActivity_.class, NewEditAdressActivity_.intent(RuntimeEnvironment.getApplication()).addressSize(1).get());
        type(form, R.id.form_postcode, "20040020");
        AppTestSupport.waitForIdle();
        assertEquals("Avenida Rio Branco", text(form, R.id.form_street));
        type(form, R.id.form_firstname, "Maria");
        type(form, R.id.form_lastname, "Souza");
        type(form, R.id.form_number, "156");
        type(form, R.id.form_phone1, "21955550100");
        click(form, R.id.button_save);
        assertEquals(NewEditAdressActivity.RESULT_ADDRESS_CREATED, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    @Test
    public void anAddressFromTheListIsEditedAndSaved() throws Exception {
        login("senha123");
        MyAddressActivity_ list = start(MyAddressActivity_.class, MyAddressActivity_.intent(RuntimeEnvironment.getApplication()).get());
        click(list, R.id.address_button_edit);
        NewEditAdressActivity_ form = start(NewEditAdressActivity_.class, shadowOf(list).getNextStartedActivity());
        click(form, R.id.button_save);
        assertEquals(NewEditAdressActivity.RESULT_ADDRESS_EDITED, shadowOf(form).getResultCode());
    }

    @Test
    public void savedCardsAreListed() throws Exception {
        login("senha123");
        saveCard();
        MyCardsActivity_ cards = start(MyCardsActivity_.class, MyCardsActivity_.intent(RuntimeEnvironment.getApplication()).get());
        assertTrue(((ListView) cards.findViewById(R.id.cards_list)).getAdapter().getCount() > 0);
    }

    @Test
    public void ordersAreListedAndOneShowsItsItems() throws Exception {
        login("senha123");
        CheckoutOrder boleto = new CheckoutOrder();
        boleto.setPaymentMethod("boleto");
        String number = placeOrder(boleto);
        MyOrdersActivity_ orders = start(MyOrdersActivity_.class, MyOrdersActivity_.intent(RuntimeEnvironment.getApplication()).get());
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.order_viewpager)).getAdapter().getCount());

        Order order = new com.google.gson.Gson().fromJson("{\"order_number\":\"" + number + "\"}", Order.class);
        MyOrderDetailsActivity_ details = start(MyOrderDetailsActivity_.class, MyOrderDetailsActivity_.intent(RuntimeEnvironment.getApplication()).order(order).get());
        ListView items = (ListView) details.findViewById(R.id.details_list);
        assertEquals(3, items.getAdapter().getCount());
    }

    @Test
    public void checkoutWithBankslipAndCouponPlacesTheOrderAndOpensTheSlip() throws Exception {
        login("senha123");
        CheckoutDetailsActivity_ details = checkout();
        assertEquals(2, ((android.view.ViewGroup) details.findViewById(R.id.shipping_list)).getChildCount());
        // the express freight has no discount: one price, none struck through
        View express = ((android.view.ViewGroup) details.findViewById(R.id.shipping_list)).getChildAt(1);
        assertNotEquals(View.VISIBLE, express.findViewById(R.id.shipping_price_stroke).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bankslip_item_view).getVisibility());

        String total = text(details, R.id.checkout_bottom_price_normal);
        type(details, R.id.checkout_details_form_insert_coupon, "BEMVINDO10");
        click(details, R.id.checkout_add_coupon);
        assertNotEquals(total, text(details, R.id.checkout_bottom_price_normal));

        click(details, R.id.checkout_details_payment_option_bankslip);
        CheckoutSuccessActivity_ success = placeOrder(details);
        String number = text(success, R.id.checkout_success_order_number);
        assertTrue(number.matches("#\\d+"));
        assertEquals(View.VISIBLE, success.findViewById(R.id.checkout_success_bankslip).getVisibility());
        click(success, R.id.checkout_success_bankslip);
        Intent slip = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, slip.getAction());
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
        assertEquals("4111 1111 1111 1111", text(details, R.id.card_number));
        type(details, R.id.card_owner, "MARIA SOUZA");
        click(details, R.id.card_validate_date);
        AppTestSupport.dialog(details).getView().findViewById(R.id.btnConfirm).performClick();
        type(details, R.id.card_cvv, "123");
        CheckoutSuccessActivity_ success = placeOrder(details);
        assertTrue(text(success, R.id.checkout_success_payment).startsWith("Cartão de crédito Visa"));
    }

    @Test
    public void aSavedCardIsPreselectedAndPaysWithItsSecurityCode() throws Exception {
        login("senha123");
        saveCard();
        CheckoutDetailsActivity_ details = checkout();
        View card = details.findViewById(R.id.payment_options_layout).findViewWithTag(PaymentMethod.PaymentType.CREDIT_CARD_RECURRING_PAYMENT);
        assertTrue(((RadioButton) card.findViewById(R.id.payment_option)).isChecked());
        AppTestSupport.type((TextView) card.findViewById(R.id.card_cvv), "123");
        CheckoutSuccessActivity_ success = placeOrder(details);
        assertTrue(text(success, R.id.checkout_success_payment).startsWith("Cartão de crédito Visa"));
    }

    @Test
    public void aCouponCoveringTheOrderPaysItWithTheVoucher() throws Exception {
        login("senha123");
        CheckoutDetailsActivity_ details = checkout();
        type(details, R.id.checkout_details_form_insert_coupon, "VALEPRESENTE");
        click(details, R.id.checkout_add_coupon);
        assertEquals(View.VISIBLE, details.findViewById(R.id.voucher_option).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.bankslip_item_view).getVisibility());
        CheckoutSuccessActivity_ success = placeOrder(details);
        assertTrue(text(success, R.id.checkout_success_order_number).matches("#\\d+"));
    }
}
