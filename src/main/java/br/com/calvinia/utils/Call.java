/*
 * Maps each call option to a string resource so the option can be shown as localized text and
 * found again from that text. forString compares the given text with each option's resolved label
 * and returns null when none match. getAllStrings lists the labels in declaration order, so a list
 * position matches the ordinal in values().
 */
package br.com.calvinia.utils;

import android.content.Context;

import br.com.calvinia.R;

import java.util.ArrayList;
import java.util.List;

public enum Call {
    SP(R.string.call_sp),
    RJ(R.string.call_rj),
    BR(R.string.call_br),
    CANCEL(R.string.call_cancel);

    private final int stringResourceId;

    Call(final int stringResourceId) {
        this.stringResourceId = stringResourceId;
    }

    public String getString(Context context) {
        return context.getString(this.stringResourceId);
    }

    public static Call forString(final Context context, String string) {
        for (final Call call : values()) {
            if (string.equals(context.getString(call.stringResourceId))) {
                return call;
            }
        }
        return null;
    }

    public static List<String> getAllStrings(final Context context) {
        List<String> callStrings = new ArrayList<>();
        for (final Call call : values()) {
            callStrings.add(context.getString(call.stringResourceId));
        }
        return callStrings;
    }
}
