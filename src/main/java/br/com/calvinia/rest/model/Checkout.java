package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Checkout calculation: the shipping options, each with its own totals and payment methods, and
 * the cart grouped by supplier.
 */
public class Checkout extends GenericVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each entry has its own totals and payment methods, so switching shipping method also
     * switches the payment options. Null when the key is missing.
     */
    @SerializedName("shipping_methods")
    private List<ShippingMethod> shippingMethods;

    @SerializedName("order_resume")
    private OrderResume orderResume;

    public List<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }

    public void setShippingMethods(List<ShippingMethod> shippingMethods) {
        this.shippingMethods = shippingMethods;
    }

    public OrderResume getOrderResume() {
        return orderResume;
    }

    public void setOrderResume(OrderResume orderResume) {
        this.orderResume = orderResume;
    }
}
