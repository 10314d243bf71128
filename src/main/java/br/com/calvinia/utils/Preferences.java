/*
 * Declares the app's persisted settings: user details, cart, wish list, campaign parameters and
 * assorted flags. Each method name is a key in the default shared preferences, and the annotations
 * set its default. Preferences_ implements it; there, unannotated strings fall back to empty,
 * numbers to 0 and booleans to false.
 */
package br.com.calvinia.utils;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface Preferences {

    String userFirstName();
    String userLastName();

    @DefaultString("")
    String userEmail();

    String userId();

    String userTaxIdentification();

    String userPassword();

    String sessionToken();

    String cartVO();

    /**
     * The only string whose default is not empty.
     */
    @DefaultString("[]")
    String wishList();

    String segments();

    int userDay();

    int userMonth();

    int userYear();

    String userGender();

    boolean userNewsletter();

    @DefaultBoolean(false)
    boolean isLoggedIn();

    /**
     * One of three flags, with openedApp and isOrganicOpen, that read true before anything is
     * stored.
     */
    @DefaultBoolean(true)
    boolean acceptNotification();

    @DefaultBoolean(false)
    boolean alreadyInstalled();

    @DefaultBoolean(false)
    boolean alreadyRated();

    @DefaultBoolean(false)
    boolean showDialogRating();

    String utmCampaign();
    String utmSource();
    String utmMedium();
    String utmTerm();
    String utmContent();
    String utmGclid();

    @DefaultBoolean(true)
    boolean openedApp();

    @DefaultBoolean(false)
    boolean newCustomer();

    /**
     * An unannotated long, so it reads 0 until written.
     */
    long lastDateAbandonedCart();

    @DefaultBoolean(false)
    boolean stopReceiverAbandonedCart();

    boolean loadedMenu();

    @DefaultBoolean(true)
    boolean isOrganicOpen();

    @DefaultString("")
    String lastFilterHome();
}
