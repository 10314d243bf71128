/*
 * Lists the events the tracking layer can send to Google Tag Manager, each paired with the exact
 * event name string that GTMTracker passes to the data layer. The constant name is only used in
 * code; the string is what the tags receive.
 */
package br.com.calvinia.tracking;

public enum GTMEvent {
    INSTALL("appInstall"),
    OPEN_APP("openApp"),
    OPEN_SCREEN("openScreen"),
    LOGIN("loginSuccess"),
    LOGIN_FAILED("loginFailed"),
    LOGOUT("logout"),
    REGISTER("registrationSuccess"),
    REGISTER_FAILED("registrationFailed"),
    SIGNUP("signUp"),
    SEARCH("search"),
    TRANSACTION("transaction"),
    SHARE_PRODUCT("share"),
    CHANGE_COUNTRY("changeCountry"),

    VIEW_PRODUCT("viewProduct"),

    ADD_TO_CART("addToCart"),
    REMOVE_FROM_CART("removeFromCart"),

    VIEW_CATALOG("viewCatalog"),
    FILTER_CATALOG("filterCatalog"),
    SORT_CATALOG("sortCatalog"),

    ADD_TO_WL("addToWL"),
    ADD_TO_WL_ERROR("addToWLError"),
    REMOVE_FROM_WL("removeFromWL"),
    REMOVE_FROM_WL_ERROR("removeFromWLError"),

    VIEW_CART("viewCart"),
    /**
     * The sent name is "started", not a name derived from the constant, so tags must match on that
     * string.
     */
    START_CHECKOUT("started"),
    ENTER_ADDRESS("enterAddress"),
    CHOOSE_PAYMENT("choosePayment"),
    FAILED_PAYMENT("failedPayment"),
    FILTER_HOME("filterHome"),
    OPEN_BANNER("openBanner"),
    CLOSE_APP("closeApp"),
    POSTCODE_NOT_FOUND("postcodeNotFound"),
    ERROR_ADDRESS_FILL("errorAddressFill"),
    ERROR_PAYMENT_FILL("errorPaymentFill"),
    COUPON_ERROR("couponError");

    /**
     * Set once per constant by the constructor; getEventName returns it unchanged.
     */
    private final String eventName;

    GTMEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
