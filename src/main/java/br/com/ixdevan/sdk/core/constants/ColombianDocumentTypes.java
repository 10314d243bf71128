/*
 * Android IntDef for Colombian identity document types, taking the values 0 to 2. With SOURCE
 * retention, lint checks annotated int values at build time, and nothing is checked at runtime.
 */
package br.com.ixdevan.sdk.core.constants;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef
        ({
                ColombianDocumentTypes.CC,
                ColombianDocumentTypes.CE,
                ColombianDocumentTypes.PASSPORT
        })
@Retention(RetentionPolicy.SOURCE)
public @interface ColombianDocumentTypes {
    int CC = 0;
    int CE = 1;
    int PASSPORT = 2;
}
