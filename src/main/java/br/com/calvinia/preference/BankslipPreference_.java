/*
 * Gives typed access to the two bankslip preferences kept in the app's default SharedPreferences.
 * Readers use sessionTime and hideBankslip, which fall back to 0 and false when the key is absent.
 * Writers call edit(), chain the editor fields, then apply through the editor helper. The keys are
 * literal strings, so they must match the names the interface declares and any code that reads the
 * same preferences directly.
 */
package br.com.calvinia.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class BankslipPreference_
    extends SharedPreferencesHelper
{

    public BankslipPreference_(Context context) {
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    /**
     * Each call returns a new editor over the same preferences.
     */
    public BankslipPreferenceEditor_ edit() {
        return new BankslipPreferenceEditor_(getSharedPreferences());
    }

    public LongPrefField sessionTime() {
        return longField("sessionTime", 0);
    }

    public BooleanPrefField hideBankslip() {
        return booleanField("hideBankslip", false);
    }

    public final static class BankslipPreferenceEditor_
        extends EditorHelper<BankslipPreferenceEditor_>
    {

        BankslipPreferenceEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public LongPrefEditorField<BankslipPreferenceEditor_> sessionTime() {
            return longField("sessionTime");
        }

        public BooleanPrefEditorField<BankslipPreferenceEditor_> hideBankslip() {
            return booleanField("hideBankslip");
        }

    }

}
