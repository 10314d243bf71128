package br.com.calvinia.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class Mask {

    private Mask() {
    }

    /**
     * Rewrites the field's digits into the mask as they are typed: each '#' takes the next digit
     * and the other characters of the mask are put in before it. "12345678" in "#####-###" reads
     * "12345-678"; digits beyond the mask are dropped.
     */
    public static TextWatcher insert(final String mask, final EditText editText) {
        // Each field needs its own watcher, as the updating flag is held per watcher.
        return new TextWatcher() {

            private boolean updating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires afterTextChanged again, and this flag keeps that nested
                // call from formatting a second time.
                if (updating) {
                    return;
                }
                // Separators are stripped and rebuilt each time. "123456" in "#####-###" becomes
                // "12345-6", and "1234" stays "1234".
                String digits = s.toString().replaceAll("\\D", "");
                StringBuilder masked = new StringBuilder();
                int next = 0;
                // A separator is only written when a digit follows it, so deleting goes past it.
                for (int i = 0; i < mask.length() && next < digits.length(); i++) {
                    char c = mask.charAt(i);
                    masked.append(c == '#' ? digits.charAt(next++) : c);
                }
                // The text is replaced only when it differs, so a text already in mask form is
                // left as it is.
                if (!masked.toString().equals(s.toString())) {
                    updating = true;
                    s.replace(0, s.length(), masked);
                    updating = false;
                }
                // Also when nothing was rewritten: setText puts the cursor at 0, and typing goes on after the last digit.
                editText.setSelection(s.length());
            }
        };
    }
}
