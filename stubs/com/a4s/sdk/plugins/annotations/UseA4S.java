/*
 * Stand-in for the Ad4Screen plug-in annotation that marks activities tracked by the SDK (not
 * served by any registry).
 */
package com.a4s.sdk.plugins.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface UseA4S {
}
