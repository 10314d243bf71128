/*
 * Saves a logged-in customer's profile and session token into the user preferences, then leaves
 * the screen. Subclasses call redirect on the UI thread with the customer returned by login or
 * registration. The extras given by the caller decide what follows: either the next screen opens
 * (home by default), or, for a wishlist login, success is only reported back.
 */
package br.com.calvinia.activity.api;

import android.content.Intent;

import br.com.calvinia.activity.HomeActivity_;
import br.com.calvinia.activity.RegisterLoginActivity_;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.controller.RegisterLoginController;
import br.com.calvinia.rest.model.Customer;
import br.com.calvinia.utils.Catalog;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.BooleanRes;

@EActivity
public abstract class BaseRegisterLoginActivity extends BaseActivity {

    @BooleanRes
    protected Boolean isTablet;

    /**
     * Kept when the starting intent has no "next_activity" extra; UriRouter sets it so that a
     * login can continue to orders or the wishlist.
     */
    @Extra("next_activity")
    protected Class<?> nextActivityClass = HomeActivity_.class;

    @Extra
    protected boolean openMenu;

    @Extra("next_register_activity")
    protected Class<?> nextRegisterActivityClass = RegisterLoginActivity_.class;

    @Bean
    protected RegisterLoginController controller;

    /**
     * redirect calls equals on this field, so every caller must supply it; without the extra,
     * redirect throws a NullPointerException.
     */
    @Extra
    protected Keys.LoginLocation loginLocation;

    @Extra
    protected Catalog catalog;

    @Extra
    protected boolean isCheckoutLogin;

    @UiThread
    public void redirect(Customer customer) {

        String email = customer.getEmail();
        String firstName = customer.getFirstName();
        String lastName = customer.getLastName();
        String taxIdentification = customer.getTaxIdentification();
        String token = customer.getToken();
        Boolean isNewsletterSubscribed = customer.getIsNewsletterSubscribed();
        String gender = customer.getGender();
        String password = customer.getPassword();

        // The birthday is read as year-month-day, so "1990-05-17" gives 1990, 5 and 17. Fewer than
        // three parts, or a part that is not a number, throws.
        if(customer.getBirthday() != null) {
            String[] birthDays = customer.getBirthday().split("-");
            int year = Integer.parseInt(birthDays[0]);
            int month = Integer.parseInt(birthDays[1]);
            int day = Integer.parseInt(birthDays[2]);
            prefs.userYear().put(year);
            prefs.userMonth().put(month);
            prefs.userDay().put(day);
        }

        prefs.userEmail().put(email);
        prefs.userId().put(customer.getId());
        prefs.userPassword().put(password);
        prefs.userFirstName().put(firstName);
        prefs.userLastName().put(lastName);
        prefs.userTaxIdentification().put(taxIdentification);
        prefs.sessionToken().put(token);
        prefs.isLoggedIn().put(true);
        // A missing subscription flag is stored as false.
        prefs.userNewsletter().put(isNewsletterSubscribed != null ? isNewsletterSubscribed : false);
        prefs.userGender().put(gender);

        Intent intent = new Intent(BaseRegisterLoginActivity.this, nextActivityClass);
        if (openMenu) { intent.putExtra("openMenu", true); }
        if (catalog != null) intent.putExtra("catalog", catalog);
        // For a wishlist login the built intent is never started; RESULT_OK goes back to the
        // activity that launched this one instead.
        if(!loginLocation.equals(Keys.LoginLocation.WISHLIST)) {
            startActivity(intent);
        } else {
            setResult(RESULT_OK);
        }

        // Both branches close the dialog and finish, so the login screen leaves the back stack.
        hideDialog();
        finish();


    }

}
