/*
 * Holds one suggestion as Gson reads it from the suggestion response, and turns a product
 * suggestion into a ProductVO for the product card.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One search suggestion: a term (only name) or, in the product group, a product.
 */
public class Suggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * Gson fills these four fields from the snake_case JSON keys named in the annotations, not
     * from the Java names. A term suggestion leaves them null.
     */
    @SerializedName("product_id")
    private String productId;

    private String brand;

    @SerializedName("product_image")
    private String productImage;

    /**
     * Prices stay as the text received; nothing here parses or checks them, so the card gets them
     * unchanged.
     */
    @SerializedName("original_price")
    private String originalPrice;

    @SerializedName("discount_price")
    private String discountPrice;

    /**
     * A product holding what the product card shows; the product page loads the rest by id.
     */
    public ProductVO toProdutVO() {
        // Only the id goes through the constructor. name becomes productName, and the other four
        // fields are copied one to one. A term suggestion has no productId, so this is for the
        // product group.
        ProductVO product = new ProductVO(productId);
        product.setProductName(name);
        product.setBrand(brand);
        product.setProductImage(productImage);
        product.setOriginalPrice(originalPrice);
        product.setDiscountPrice(discountPrice);
        return product;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }
}
