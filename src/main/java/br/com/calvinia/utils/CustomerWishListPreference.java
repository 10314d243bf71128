/*
 * Declares one string preference, customerWishlist, in the application's default shared
 * preferences.
 */
package br.com.calvinia.utils;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface CustomerWishListPreference {
    String customerWishlist();
}
