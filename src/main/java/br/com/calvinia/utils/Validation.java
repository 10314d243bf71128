package br.com.calvinia.utils;

import br.com.ixdevan.sdk.core.utils.validator.TextValidator;

/**
 * Form field rules. getRegex() is what the field validators match against the whole text;
 * isValid() also checks the check digits of CPF and CNPJ numbers.
 */
public enum Validation {

    REQUIRED("(?s).*\\S.*", 0),
    EMAIL("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+", 0),
    /**
     * Weights for the first CPF digit run 10 down to 2; for the second they run 11 down to 2,
     * since 2 + 9 % 10 is 11.
     */
    CPF("\\d{3}\\.\\d{3}\\.\\d{3}-\\d{2}", 10),
    CPF_WITHOUT_PUNCTUATION("\\d{11}", 10),
    /**
     * With a cycle of 8, the twelve CNPJ digits before the first check digit get weights 5, 4, 3,
     * 2, 9, 8, ... 2 from the left.
     */
    CNPJ("\\d{2}\\.\\d{3}\\.\\d{3}/\\d{4}-\\d{2}", 8),
    // an email, or a CPF with or without punctuation
    EMAIL_OR_CPF("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+|\\d{3}\\.\\d{3}\\.\\d{3}-\\d{2}|\\d{11}", 0),
    CEP("\\d{5}-\\d{3}", 0),
    // "(11) 12345678" or "(11) 912345678", as the "(##) #########" mask writes them
    PHONE("\\(\\d{2}\\) \\d{8,9}", 0);

    private final String regex;
    // weights of the modulo 11 check digits run 2, 3, ... and wrap after this many; 0 means none
    private final int weightCycle;

    Validation(String regex, int weightCycle) {
        this.regex = regex;
        this.weightCycle = weightCycle;
    }

    public String getRegex() {
        return regex;
    }

    public boolean isValid(String value) {
        return TextValidator.validate(value, regex) && (weightCycle == 0 || hasValidCheckDigits(value));
    }

    /**
     * The last two digits are each the modulo 11 digit of the digits before it, weighted from the
     * right; a remainder below 2 gives 0. Numbers of one repeated digit are refused.
     */
    private boolean hasValidCheckDigits(String value) {
        String digits = value.replaceAll("\\D", "");
        // 111.111.111-11 satisfies both sums, so such numbers have to be refused here.
        if (digits.matches("(\\d)\\1*")) {
            return false;
        }
        // The second check digit is computed over the first one too.
        for (int n = digits.length() - 2; n < digits.length(); n++) {
            int sum = 0;
            for (int i = 0; i < n; i++) {
                sum += (digits.charAt(i) - '0') * (2 + (n - 1 - i) % weightCycle);
            }
            // A sum of 100 leaves 1 and gives 0; a sum of 101 leaves 2 and gives 9.
            int digit = sum % 11 < 2 ? 0 : 11 - sum % 11;
            if (digit != digits.charAt(n) - '0') {
                return false;
            }
        }
        return true;
    }
}
