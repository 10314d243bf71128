package br.com.calvinia.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's floating-label field with its validators, plus the typed text as a String.
 */
public class MaterialEditText extends com.rengwuxian.materialedittext.MaterialEditText {

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        // This two-argument constructor is the one that layout inflation calls.
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public String getValue() {
        // An empty field gives an empty string.
        return getText().toString();
    }
}
