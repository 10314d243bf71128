/*
 * Maps each app screen to a path-style identifier string, read through identifier(); each string
 * is fixed when the constant is built.
 */
package br.com.calvinia.constants;

public enum Activities {
    HOME("/home"),
    CATALOG("/catalog"),
    CART("/cart"),
    LOGIN("/login"),
    REGISTRATION("/registration"),
    MY_ACCOUNT("/my_account"),
    MY_INFO_ACCOUNT("/my_account/info"),
    MY_EDIT_ACCOUNT("/my_account/info/edit"),
    MY_ORDER("/my_account/order"),
    MY_ORDER_DETAIL("/my_account/order/detail"),
    MY_RETURN("/my_account/return"),
    MY_RETURN_DETAIL("/my_account/return/detail"),
    MY_RETURN_REASON("/my_account/return/reason"),
    MY_ADDRESS("/my_account/address"),
    MY_ADDRESS_NEW("/my_account/address/new"),
    MY_ADDRESS_EDIT("/my_account/address/edit"),
    MY_CARDS("/my_account/cards"),
    PROD_DETAIL_INFO("/product/detail"),
    IMAGE_ZOOM("/product/zoom"),
    FILTER("/filter"),
    SEARCH("/search"),
    WISHLIST("/wishlist"),
    CHECKOUT_ADDRESSES("/checkout/address"),
    CHECKOUT_DETAILS("/checkout/details"),
    /**
     * Shares the identifier "/product/detail" with PROD_DETAIL_INFO, so the string alone cannot
     * tell these two apart; compare the enum constants instead.
     */
    PROD_DETAIL_COLOR("/product/detail"),
    CHECKOUT_SUCCESS("/checkout/success"),
    CHECKOUT_ADDRESS_NEW("/checkout/address/new"),
    CHECKOUT_ADDRESS_EDIT("/checkout/address/edit"),
    CHECKOUT_LOGIN("/checkout/login"),
    CHECKOUT_REGISTER("/checkout/register"),
    HELP("/help"),
    PROMOTION("/promotion"),
    VERSION("/version");

    private String identifier;

    Activities(String identifier) {
        this.identifier = identifier;
    }

    public String identifier() {
        return identifier;
    }

}
