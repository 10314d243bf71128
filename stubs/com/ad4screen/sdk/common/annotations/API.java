/*
 * Stand-in for the Ad4Screen SDK's marker of methods it calls (not served by any registry).
 */
package com.ad4screen.sdk.common.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface API {
}
