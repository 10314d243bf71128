/*
 * Sets a button's background tint by choosing the platform method or the AppCompat support method
 * according to the Android version.
 */
package br.com.ixdevan.sdk.core.utils.compat;

import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.widget.Button;

public class TintCompat {

    public static void setBackgroundTintList(Button button, @Nullable ColorStateList tint) {
        // The test is strictly greater, so on Lollipop itself the button must be an
        // AppCompatButton or the cast fails.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            button.setBackgroundTintList(tint);
        } else {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        }
    }
}
