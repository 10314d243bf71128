/*
 * Reports whether the whole text matches a regex, compiling the pattern anew on every call.
 */
package br.com.ixdevan.sdk.core.utils.validator;

import java.util.regex.Pattern;

public class TextValidator {

    public static boolean validate(String text, String pattern) {
        Pattern regex = Pattern.compile(pattern);
        return regex.matcher(text).matches();
    }
}
