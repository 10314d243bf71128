package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * A discount code. type is "coupon" for codes the customer types; the cart's refund is a voucher.
 * discount is an amount as text, like the prices ("10.00").
 */
public class Coupon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String type;

    /**
     * Kept as text such as "10.00"; parse it before any arithmetic, and never compare amounts as
     * strings ("9.00" sorts after "10.00").
     */
    private String discount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
