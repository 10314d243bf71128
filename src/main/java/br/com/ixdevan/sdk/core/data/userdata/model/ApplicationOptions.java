/*
 * Holds app-wide user settings. country starts as UNDEFINED so an unset value isn't null, though
 * setCountry accepts null. The notification subscription defaults to false.
 */
package br.com.ixdevan.sdk.core.data.userdata.model;

import br.com.ixdevan.sdk.core.constants.Country;

public class ApplicationOptions {
    boolean subscribedToNotifications;
    Country country = Country.UNDEFINED;

    public boolean isSubscribedToNotifications() {
        return subscribedToNotifications;
    }

    public void setSubscribedToNotifications(boolean subscribedToNotifications) {
        this.subscribedToNotifications = subscribedToNotifications;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }
}
