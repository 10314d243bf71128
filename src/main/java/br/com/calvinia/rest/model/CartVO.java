/*
 * Holds the cart as returned by the server: token, item list, coupon, refund voucher, total string
 * and installments. The helper methods scan the items in a linear loop: hasItem matches by SKU,
 * getItem by product id, and containsMarketplace by supplier. CartHolder wraps the cart for a JSON
 * body holding it under a "cart" key.
 */
package br.com.calvinia.rest.model;

import java.io.Serializable;
import java.util.List;

public class CartVO extends GenericVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String token;

    private List<CartItem> items;

    private Coupon coupon;

    private String total;

    private Coupon refund;

    private Installments installments;

    /**
     * Compares SKUs, so two sizes of one product count as different items. A null items list
     * yields false, but a stored item with a null SKU throws.
     */
    public boolean hasItem(CartItem product) {
        if (items != null) {
            for (CartItem cartItem : items) {
                if (cartItem.getSku().equals(product.getSku())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first line with that product id. With several sizes of one product in the cart,
     * later sizes are never returned. Throws NullPointerException when items is null.
     */
    public CartItem getItem(String productId) {
        for (CartItem oldItem : items) {
            if (oldItem.getProductId().equals(productId)) {
                return oldItem;
            }
        }
        return null;
    }

    /**
     * A coupon with a null or empty code counts as absent, so an empty coupon object in the
     * response does not show as applied.
     */
    public boolean hasCoupon() {

        return coupon != null && coupon.getCode() != null && !coupon.getCode().isEmpty();
    }

    /**
     * Applies the same null-or-empty rule to the refund voucher's code.
     */
    public boolean hasVoucher() {

        return refund != null && refund.getCode() != null && !refund.getCode().isEmpty();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String hash) {
        this.token = hash;
    }

    public List<CartItem> getItems() {
        return items;
    }

    public void setItems(List<CartItem> items) {
        this.items = items;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public static class CartHolder {

        private CartVO cart;

        public CartVO getCart() {
            return cart;
        }

        public void setCart(CartVO cart) {
            this.cart = cart;
        }

    }


    public Coupon getRefund() {
        return refund;
    }

    public void setRefund(Coupon refund) {
        this.refund = refund;
    }

    public Installments getInstallments() {
        return installments;
    }

    public void setInstallments(Installments installments) {
        this.installments = installments;
    }

    /**
     * True as soon as one item's supplier name is not "Calvinia"; items without a supplier are
     * skipped. Throws if items is null.
     */
    public boolean containsMarketplace() {
        boolean containsMarketplace = false;
        List<CartItem> items = getItems();
        for (CartItem item : items) {
            if (item.getSupplier() != null && !"Calvinia".equals(item.getSupplier().getName())) {
                containsMarketplace = true;
                break;
            }
        }
        return containsMarketplace;
    }

}
