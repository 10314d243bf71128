/*
 * Declares two application-wide preferences: a session time and a flag that hides the bankslip,
 * which defaults to false.
 */
package br.com.calvinia.preference;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface BankslipPreference {

    long sessionTime();

    @DefaultBoolean(false)
    boolean hideBankslip();

}
