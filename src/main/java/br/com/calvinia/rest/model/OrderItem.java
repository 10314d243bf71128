/*
 * One product line of a placed order: the product's name, brand, size and image are copied flat
 * onto the item instead of nested in a ProductVO, next to the price paid and the tracking status.
 * All fields are strings mapped from snake_case keys through SerializedName.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a placed order. quantity is text because it goes straight into a TextView.
 */
public class OrderItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_brand")
    private String productBrand;

    @SerializedName("product_size")
    private String productSize;

    /**
     * Image location as a string; no URL parsing or validation happens here.
     */
    @SerializedName("product_image")
    private String productImage;

    /**
     * Text as sent, e.g. "149.90"; no arithmetic is done on it here.
     */
    @SerializedName("paid_price")
    private String paidPrice;

    private String quantity;

    /**
     * Free text from the API; no values are checked or mapped here.
     */
    @SerializedName("tracking_status")
    private String trackingStatus;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getProductSize() {
        return productSize;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTrackingStatus() {
        return trackingStatus;
    }

    public void setTrackingStatus(String trackingStatus) {
        this.trackingStatus = trackingStatus;
    }
}
