package br.com.calvinia.utils;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.view.custom.MaskedViewGroup;

/**
 * Field that keeps its text formatted by one Mask at a time.
 */
public class MaskedEditText extends MaterialEditText {

    private String mask;
    private TextWatcher maskWatcher;

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the current mask and rewrites the text with the new one. A non-null listener is
     * told of every focus change of the field.
     */
    public void setMask(String mask, final MaskedViewGroup.DoOnFocusChangeListener listener) {
        // The old watcher comes off first, so two masks never rewrite the same text.
        removeTextChangedListener(maskWatcher);
        this.mask = mask;
        maskWatcher = Mask.insert(mask, this);
        addTextChangedListener(maskWatcher);
        // Setting the same text again runs the new watcher over it, so existing digits take the
        // new mask.
        setText(getText().toString());
        // A null listener leaves any focus listener set before in place.
        if (listener != null) {
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    listener.doOnEvent(view, hasFocus);
                }
            });
        }
    }

    public String getMask() {
        return mask;
    }
}
