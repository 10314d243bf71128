/*
 * Holds a shopping cart's state: token, product list, freight, totals, three kinds of coupon and
 * installments. Money amounts are kept as strings, and nothing here parses them.
 */
package br.com.ixdevan.sdk.core.data.userdata.model;

import java.util.ArrayList;
import java.util.List;

public class Cart {

    /**
     * LocalCartManager.hasCart treats the cart as existing only when this is non-null and
     * non-empty.
     */
    private String cartToken;
    /**
     * Starts empty rather than null so callers can append right away, though setProducts can still
     * replace it with null.
     */
    private List<Product> products = new ArrayList<>();
    private Freight freight;
    private String totalValue;
    private String subTotal;
    private Coupon cartCoupon;
    private Coupon refundCoupon;
    private Coupon promoCodeCoupon;
    private Installment installments;

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    /**
     * Returns the live list, not a copy. LocalCartManager.addProduct appends to it and then saves
     * the whole cart.
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Freight getFreight() {
        return freight;
    }

    public void setFreight(Freight freight) {
        this.freight = freight;
    }

    public Coupon getCartCoupon() {
        return cartCoupon;
    }

    public void setCartCoupon(Coupon cartCoupon) {
        this.cartCoupon = cartCoupon;
    }

    public Coupon getRefundCoupon() {
        return refundCoupon;
    }

    public void setRefundCoupon(Coupon refundCoupon) {
        this.refundCoupon = refundCoupon;
    }

    public Coupon getPromoCodeCoupon() {
        return promoCodeCoupon;
    }

    public void setPromoCodeCoupon(Coupon promoCodeCoupon) {
        this.promoCodeCoupon = promoCodeCoupon;
    }

    public Installment getInstallments() {
        return installments;
    }

    public void setInstallments(Installment installments) {
        this.installments = installments;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }
}
