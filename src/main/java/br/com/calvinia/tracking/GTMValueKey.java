/*
 * Maps each enum constant to a fixed string key that getKeyValue returns; the inline comments
 * group the keys by area, such as login, search, cart, catalog, UTM, install attribution and
 * payment errors. The string is set once in the constructor and never changes. Code that needs the
 * key string must call getKeyValue rather than name(), because the two differ in case and form:
 * LOGIN_METHOD against loginMethod.
 */
package br.com.calvinia.tracking;

public enum GTMValueKey {
    //Keys generic
    OPEN_APP_TYPE("openAppType"),
    APP_VERSION("appVersion"),
    SCREEN_NAME("screenName"),
    LOAD_TIME("loadTime"),
    //Login keys
    LOGIN_METHOD("loginMethod"),
    LOGIN_LOCATION("loginLocation"),
    LOGIN_FAILED_MSG("loginFailedMsg"),
    LOGOUT_LOCATION("logoutLocation"),
    CUSTOMER_ID("customerId"),
    USER_AGE("userAge"),
    USER_GENDER("userGender"),
    ACCOUNT_CREATION_DATE("accountCreationDate"),
    NUMBER_PURCHASES("numberPurchases"),
    //Register keys
    REGISTRATION_METHOD("registrationMethod"),
    REGISTRATION_LOCATION("registrationLocation"),
    REGISTRATION_FAILED_MSG("registrationFailedMsg"),
    SUBSCRIBER_ID("subscriberId"),
    SIGN_UP_LOCATION("signUpLocation"),
    //Search keys
    SEARCH_TERM("searchTerm"),
    RESULTS_NUMBER("resultsNumber"),
    //Payment keys
    PAYMENT_METHOD("paymentMethod"),
    VOUCHER_AMOUNT("voucherAmount"),
    PREVIOUS_PURCHASES("previousPurchases"),
    //Transaction keys
    TRANSACTION_ID("transactionId"),
    TRANSACTION_AFFILIATION("transactionAffiliation"),
    TRANSACTION_TOTAL("transactionTotal"),
    TRANSACTION_SHIPPING("transactionShipping"),
    TRANSACTION_TAX("transactionTax"),
    TRANSACTION_CURRENCY("transactionCurrency"),
    TRANSACTION_PRODUCTS("transactionProducts"),
    //Product keys
    SOCIAL_NETWORK("socialNetwork"),
    SHARE_LOCATION("shareLocation"),
    SHOP_COUNTRY("shopCountry"),
    CURRENCY("currency"),
    DISCOUNT("discount"),
    PRODUCT_QUANTITY("productQuantity"),
    LOCATION("location"),
    CART_VALUE("cartValue"),
    PRODUCT_SKU("productSKU"),
    PRODUCT_BRAND("productBrand"),
    PRODUCT_CATEGORY("productCategory"),
    PRODUCT_SUBCATEGORY("productSubcategory"),
    PRODUCT_PRICE("productPrice"),
    //Catalog keys
    CATEGORY("category"),
    SUBCATEGORY("subcategory"),
    PAGE_NUMBER("pageNumber"),
    FILTER_TYPE("filterType"),
    FILTER_VALUE("filterValue"),
    SORT_TYPE("sortType"),
    //Address keys
    QUANTITY_CART("quantityCart"),
    ADRESS_CORRECT("adressCorrect"),
    //Itens keys
    NAME("name"),
    SKU("sku"),
    PRICE("price"),
    QUANTITY("quantity"),
    //Payments
    FAILED_PAYMENT_MSG("failedPaymentMsg"),
    //UTMs
    UTM_SOURCE("utm_source"),
    UTM_MEDIUM("utm_medium"),
    UTM_CAMPAIGN("utm_campaign"),
    UTM_CONTENT("utm_content"),
    /**
     * UTM_GCLID maps to gclid and GPS_ADID maps to gps_adid, neither with a utm_ prefix. This
     * group uses snake_case strings, while the rest of the enum uses camelCase.
     */
    UTM_GCLID("gclid"),
    UTM_TERM("utm_term"),
    GPS_ADID("gps_adid"),
    /**
     * FILTER_HOME sits among the UTM keys but uses a camelCase string like the other groups.
     */
    FILTER_HOME("filterHome"),
    //Banner
    TITLE_BANNER("titleBanner"),
    //Adjust
    INSTALL_NETWORK("installNetwork"),
    INSTALL_ADGROUP("installAdgroup"),
    INSTALL_CAMPAIGN("installCampaign"),
    INSTALL_CREATIVE("installCreative"),
    //Shipping
    POSTCODE("postcode"),
    //Error Payment
    FIELD_ERROR("fieldError"),
    VALUE_FIELD_ERROR("valueFieldError"),
    MESSAGE_ERROR("messageError"),
    PAYMENT_FIELD_ERROR("paymentFieldError"),
    COUPON("coupon"),
    /**
     * The semicolon ends the constant list, so any new key goes above it and needs a trailing
     * comma.
     */
    ERROR_CODE("errorCode");


    /**
     * Final and assigned only by the private constructor, so each constant keeps the same string
     * for the life of the process.
     */
    private final String keyValue;

    private GTMValueKey(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyValue() {
        return keyValue;
    }

}
