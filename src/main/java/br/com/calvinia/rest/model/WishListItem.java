package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A wishlist entry: the product and the size SKU that was wished. present_on_cart is kept by the
 * app once the item is added to the cart.
 */
public class WishListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private ProductVO product;

    /**
     * This is the wished size's SKU (a Size id), not the product id held in product.
     */
    private String sku;

    /**
     * A primitive, so it reads false when the key is absent.
     */
    @SerializedName("present_on_cart")
    private boolean presentOnCart;

    public ProductVO getProduct() {
        return product;
    }

    public void setProduct(ProductVO product) {
        this.product = product;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public boolean isPresentOnCart() {
        return presentOnCart;
    }

    public void setPresentOnCart(boolean presentOnCart) {
        this.presentOnCart = presentOnCart;
    }
}
