/*
 * Associates each card brand with its name, card-type string, enabled and disabled drawables and
 * an image view id. It resolves a brand name to one of these by a case-insensitive scan of
 * values(), and each lookup has its own fallback when no brand matches.
 */
package br.com.calvinia.constants;

import br.com.calvinia.R;

public enum CreditCardHolders {
    MASTERCARD("mastercard", "mastercard", R.drawable.mastercard, R.drawable.mastercard_disabled, R.id.master_card),
    VISA("visa", "visa", R.drawable.visa, R.drawable.visa_disabled, R.id.visa_card),
    HIPERCARD("hipercard", "hipercard", R.drawable.hipercard, R.drawable.hipercard_disabled, 0),
    AMEX("amex", "american_express", R.drawable.amex, R.drawable.amex_disabled, 0),
    DINERS("diners", "diners", R.drawable.diners, R.drawable.diners_disabled, R.id.diners_card);

    private String holderName;
    private int holderDrawable;
    private int holderDrawableDisabled;
    private int holderImageView;
    private String holderCCType;

    /**
     * Arguments come in a different order from the fields: name, card type, drawable, disabled
     * drawable, view id.
     */
    CreditCardHolders(String holderName, String holderCCType, int holderDrawable, int holderDrawableDisabled, int holderImageView) {
        this.holderName = holderName;
        this.holderDrawable = holderDrawable;
        this.holderDrawableDisabled = holderDrawableDisabled;
        this.holderImageView = holderImageView;
        this.holderCCType = holderCCType;
    }

    /**
     * Unknown or null names fall back to the Visa drawable, since equalsIgnoreCase(null) is false;
     * "AMEX" yields the amex drawable.
     */
    public static int drawableForName(String name) {

        for (CreditCardHolders holder : values()) {
            if (holder.holderName.equalsIgnoreCase(name)) return holder.holderDrawable;
        }
        return R.drawable.visa;
    }

    /**
     * Returns 0 for unknown names and also for HIPERCARD and AMEX, whose view id is 0, so callers
     * cannot tell these cases apart.
     */
    public static int viewForName(String name) {

        for (CreditCardHolders holder : values()) {
            if (holder.holderName.equalsIgnoreCase(name)) return holder.holderImageView;
        }
        return 0;
    }

    /**
     * Falls back to an empty string; "amex" gives "american_express".
     */
    public static String ccTypeForName(String name) {

        for (CreditCardHolders holder : values()) {
            if (holder.holderName.equalsIgnoreCase(name)) return holder.holderCCType;
        }
        return "";
    }

    public int getHolderDrawable() {
        return holderDrawable;
    }

    public int getHolderDrawableDisabled() {
        return holderDrawableDisabled;
    }

    public String getHolderCCType() {
        return holderCCType;
    }
}
