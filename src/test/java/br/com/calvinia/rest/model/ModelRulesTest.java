/*
 * Plain JUnit checks, without Robolectric, of rules the REST models keep once Gson fills them from
 * API-shaped JSON. They cover the price a product sells at, when a size has stock, how payment
 * methods compare, and how an address prints and its state names are looked up.
 */
package br.com.calvinia.rest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class ModelRulesTest {

    private final Gson gson = new Gson();

    @Test
    public void productPriceFollowsTheDiscount() {
        // The two products differ only in discount_percent, so that field alone is expected to
        // choose between the discount and the original price.
        ProductVO sale = gson.fromJson("{\"original_price\":\"99.90\",\"discount_price\":\"79.90\",\"discount_percent\":20}", ProductVO.class);
        ProductVO full = gson.fromJson("{\"original_price\":\"99.90\",\"discount_price\":\"79.90\",\"discount_percent\":0}", ProductVO.class);
        assertTrue(sale.isDiscountedProduct());
        assertEquals("79.90", sale.getUnitPrice());
        assertFalse(full.isDiscountedProduct());
        assertEquals("99.90", full.getUnitPrice());
        // Quantity arrives as a JSON string: "2" counts as in stock and "0" does not.
        assertTrue(gson.fromJson("{\"quantity\":\"2\"}", Size.class).hasStock());
        assertFalse(gson.fromJson("{\"quantity\":\"0\"}", Size.class).hasStock());
    }

    @Test
    public void chosenPaymentMatchesItsRecalculatedCopyOnly() {
        String card = "{\"type\":\"credit_card_recurring\",\"payment_method\":\"cc\",\"card_recurrent_id\":7,\"label\":\"a\"}";
        PaymentMethod chosen = gson.fromJson(card, PaymentMethod.class);
        assertEquals(PaymentMethod.PaymentType.CREDIT_CARD_RECURRING_PAYMENT, chosen.getType());
        // A copy that differs only in label must be equal and one with another card_recurrent_id
        // must not, so equals is expected to ignore the label but not the saved card id.
        assertEquals(chosen, gson.fromJson(card.replace("\"a\"", "\"b\""), PaymentMethod.class));
        assertNotEquals(chosen, gson.fromJson(card.replace("7", "8"), PaymentMethod.class));
    }

    @Test
    public void addressLineAndStates() {
        Address a = gson.fromJson("{\"address\":\"Rua A\",\"street_number\":10,\"complement\":\"Apto 2\",\"neighborhood\":\"Centro\","
                + "\"city\":\"Campinas\",\"region\":\"SP\",\"postcode\":\"13010-000\"}", Address.class);
        // Street and number are joined by a comma and the complement follows a slash;
        // neighbourhood, city/state and postcode each follow a dash.
        assertEquals("Rua A, 10 / Apto 2 - Centro - Campinas/SP - 13010-000", a.createAddressString());
        // State lookups are expected to work both ways between the two-letter id and the full
        // name.
        assertEquals("São Paulo", Address.Region.nameRegionforRegionId("SP"));
        assertEquals("SP", Address.Region.idRegionforRegionName("São Paulo"));
    }
}
