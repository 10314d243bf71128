/*
 * Checks that BinCardChecker picks a brand from leading digits, with spaces allowed. An unknown
 * prefix is expected to give null, and 3714, an American Express prefix, a 4-digit security code.
 */
package com.fenmelio.bincard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenmelio.bincard.controller.BinCardChecker;
import com.fenmelio.bincard.model.BinCard;

import org.junit.Test;

public class BinCardCheckerTest {

    private String issuer(String number) {
        BinCard card = BinCardChecker.newInstance().getBinCard(number);
        return card == null ? null : card.getIssuer();
    }

    @Test
    public void brandComesFromTheFirstMatchingPrefix() {
        assertEquals("visa", issuer("4111 1111 1111 1111"));
        assertEquals("mastercard", issuer("5555"));
        assertEquals("amex", issuer("3782"));
        assertEquals("diners", issuer("3056"));
        assertEquals("hipercard", issuer("6062 8288"));
        assertEquals(4, BinCardChecker.newInstance().getBinCard("3714").getMaxSecurityCardCode().intValue());
        assertNull(issuer("9999"));
    }
}
