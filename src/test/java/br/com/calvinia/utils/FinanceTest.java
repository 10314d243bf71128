/*
 * Checks that Finance, taken from the Robolectric application, formats API amounts as Brazilian
 * reais and splits a price into installments no smaller than a given minimum.
 */
package br.com.calvinia.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.joda.money.Money;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FinanceTest {

    private final Finance finance = Finance_.getInstance_(RuntimeEnvironment.getApplication());

    @Test
    public void formatsApiAmountsInReais() {
        // Dot-decimal API text gets dot thousands and a comma decimal; null formats as zero, and
        // text already in reais comes back unchanged.
        assertEquals("R$ 1.234,50", finance.format("1234.5"));
        assertEquals("R$ 0,00", finance.format((String) null));
        assertEquals("R$ 9,90", finance.format("R$ 9,90"));
    }

    @Test
    public void installmentsStopAtTheMinimumAmount() {
        Money price = finance.parse("100.00");
        // With a minimum of 30, 100.00 splits into 3 installments of 33.33, since 4 would be
        // 25.00. With 5, the count stops at 12 even though 13 installments of 7.69 would still
        // pass, so 12 is the cap. A minimum above the price leaves one installment.
        Finance.InstallmentsResult result = finance.calculateInstallments(price, "30");
        assertEquals(3, result.getNumber());
        assertEquals(finance.parse("33.33"), result.getInstallment());
        assertEquals(12, finance.calculateInstallments(price, "5").getNumber());
        assertEquals(1, finance.calculateInstallments(price, "200").getNumber());
    }
}
