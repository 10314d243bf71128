/*
 * Request body for a checkout calculation: the cart token, the ids of the billing and shipping
 * addresses, and any coupons, with snake_case JSON keys set through SerializedName.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Checkout calculation request. Null coupons are left out of the JSON.
 */
public class CheckoutBase implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("cart_token")
    private String cartToken;

    /**
     * Billing and shipping ids are separate fields, so the same id may be sent in both.
     */
    @SerializedName("billing_address_id")
    private String billingAddressId;

    @SerializedName("shipping_address_id")
    private String shippingAddressId;

    /**
     * No SerializedName here, so the JSON key is "coupons"; each entry carries code, type and
     * discount.
     */
    private List<Coupon> coupons;

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public String getBillingAddressId() {
        return billingAddressId;
    }

    public void setBillingAddressId(String billingAddressId) {
        this.billingAddressId = billingAddressId;
    }

    public String getShippingAddressId() {
        return shippingAddressId;
    }

    public void setShippingAddressId(String shippingAddressId) {
        this.shippingAddressId = shippingAddressId;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }
}
