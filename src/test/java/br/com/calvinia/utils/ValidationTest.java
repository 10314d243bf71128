/*
 * Checks the Validation patterns the forms use, both through isValid and by matching getRegex
 * directly: CPF check digits, and the CEP, phone, e-mail and required formats.
 */
package br.com.calvinia.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationTest {

    @Test
    public void cpfNeedsItsCheckDigits() {
        assertTrue(Validation.CPF.isValid("529.982.247-25"));
        assertTrue(Validation.CPF_WITHOUT_PUNCTUATION.isValid("52998224725"));
        // Changing either check digit must fail, for example the last digit in -26 or the first
        // check digit in ...35.
        assertFalse(Validation.CPF.isValid("529.982.247-26"));
        assertFalse(Validation.CPF_WITHOUT_PUNCTUATION.isValid("52998224735"));
        // Eleven equal digits pass the check-digit arithmetic, so this case fails only if such
        // CPFs are rejected outright.
        assertFalse(Validation.CPF.isValid("111.111.111-11"));
        // Each CPF form rejects the other's punctuation.
        assertFalse(Validation.CPF.isValid("52998224725"));
        assertFalse(Validation.CPF_WITHOUT_PUNCTUATION.isValid("529.982.247-25"));
    }

    @Test
    public void formatsOfTheForms() {
        assertTrue(Validation.CEP.isValid("01310-100"));
        // CEP needs its dash; phone accepts eight or nine digits after the bracketed area code,
        // and seven are too few.
        assertFalse(Validation.CEP.isValid("01310100"));
        assertTrue(Validation.PHONE.isValid("(11) 912345678"));
        assertTrue(Validation.PHONE.isValid("(11) 12345678"));
        assertFalse(Validation.PHONE.isValid("(11) 1234567"));
        assertTrue(Validation.EMAIL.isValid("ana.silva@mail.com.br"));
        assertFalse(Validation.EMAIL.isValid("ana.silva@mail"));
        // REQUIRED fails on blank text, and EMAIL_OR_CPF accepts either whole form but not a
        // partial CPF.
        assertTrue("abc".matches(Validation.REQUIRED.getRegex()));
        assertFalse("  ".matches(Validation.REQUIRED.getRegex()));
        assertTrue("ana@mail.com".matches(Validation.EMAIL_OR_CPF.getRegex()));
        assertTrue("529.982.247-25".matches(Validation.EMAIL_OR_CPF.getRegex()));
        assertFalse("529.982".matches(Validation.EMAIL_OR_CPF.getRegex()));
    }
}
