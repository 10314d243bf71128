/*
 * Backs the customerWishlist preference with the application's default SharedPreferences.
 * customerWishlist reads the value stored under the key "customerWishlist" and gives an empty
 * string when it is unset. edit returns a chained editor whose field writes to that same key, so
 * the key is spelled identically in both accessors.
 */
package br.com.calvinia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class CustomerWishListPreference_ extends SharedPreferencesHelper {

    public CustomerWishListPreference_(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public CustomerWishListPreferenceEditor_ edit() {
        return new CustomerWishListPreferenceEditor_(getSharedPreferences());
    }

    public StringPrefField customerWishlist() {
        return stringField("customerWishlist", "");
    }

    public static final class CustomerWishListPreferenceEditor_ extends EditorHelper<CustomerWishListPreferenceEditor_> {

        CustomerWishListPreferenceEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<CustomerWishListPreferenceEditor_> customerWishlist() {
            return stringField("customerWishlist");
        }

    }
}
