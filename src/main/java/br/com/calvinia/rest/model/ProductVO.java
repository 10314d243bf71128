/*
 * Product model filled by Gson from catalog and product-page responses, with snake_case keys
 * mapped through SerializedName and prices kept as text. isDiscountedProduct and getUnitPrice
 * choose between the two prices from discountPercent; addSupplierDefault fills in the shop as
 * supplier when the API sent none. related and look nest further ProductVO objects, so one
 * response can carry a tree of products. productWishList is the only field the app itself sets
 * afterwards.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Product as listed in the catalog and shown on the product page. Prices are text as the API
 * sends them ("199.90"); size is the chosen size label once the product is in a cart or wishlist.
 */
public class ProductVO implements ProductItem, Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    private String brand;

    @SerializedName("product_image")
    private String productImage;

    @SerializedName("original_price")
    private String originalPrice;

    @SerializedName("discount_price")
    private String discountPrice;

    /**
     * Boxed so an absent percent stays null; isDiscountedProduct treats null, 0 and negative
     * values the same.
     */
    @SerializedName("discount_percent")
    private Integer discountPercent;

    /**
     * Installment count and value are text as sent, e.g. "10" and "19.99"; nothing here computes
     * them.
     */
    @SerializedName("installment_max")
    private String installmentMax;

    @SerializedName("installment_value")
    private String installmentValue;

    /**
     * Null when the key is missing, distinct from false; unboxing it directly would throw.
     */
    @SerializedName("is_new_product")
    private Boolean isNewProduct;

    private String description;

    private String url;

    private String size;

    private List<Size> sizes;

    /**
     * Nested ProductVO lists, so each related or look product may carry its own lists in turn.
     */
    private List<ProductVO> related;

    private List<ProductVO> look;

    /**
     * Image lists as strings; other_images and zoom_images are separate lists, with no pairing
     * enforced between them.
     */
    @SerializedName("other_images")
    private List<String> otherImages;

    @SerializedName("zoom_images")
    private List<String> zoomImages;

    @SerializedName("attribute_set")
    private List<AttributeSetVO> attributeSet;

    /**
     * Null until the API sends one or addSupplierDefault runs.
     */
    private Supplier supplier;

    /**
     * Set by the app from the customer's wishlist; the API does not send it.
     */
    private boolean productWishList;

    /**
     * Declaring the id constructor below removes the implicit no-argument one, so it is restated
     * here for code that needs an empty object.
     */
    public ProductVO() {
    }

    /**
     * Sets only productId; every other field stays null, or false for the wish-list flag.
     */
    public ProductVO(String productId) {
        this.productId = productId;
    }

    /**
     * A product is discounted when it has a discount percent above zero.
     */
    public boolean isDiscountedProduct() {
        // Checks null before unboxing: null gives false, 0 gives false, 25 gives true; without the
        // null check, a missing percent would throw NullPointerException.
        return discountPercent != null && discountPercent > 0;
    }

    /**
     * The price actually charged per unit: the discount price for discounted products, otherwise
     * the original price.
     */
    public String getUnitPrice() {
        // Example: original "199.90", discount "149.90" and percent 25 give "149.90"; percent 0
        // gives "199.90" even if a discount price is present. A discounted product with no
        // discount price returns null.
        return isDiscountedProduct() ? discountPrice : originalPrice;
    }

    /**
     * Products without a supplier are sold by the shop itself, which comes first (priority 0).
     */
    public void addSupplierDefault() {
        // Only fills a missing supplier, so a supplier sent by the API is kept and a second call
        // changes nothing.
        if (supplier == null) {
            supplier = new Supplier();
            supplier.setName("Calvinia");
            supplier.setPriority(0);
        }
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public Integer getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(Integer discountPercent) {
        this.discountPercent = discountPercent;
    }

    public String getInstallmentMax() {
        return installmentMax;
    }

    public void setInstallmentMax(String installmentMax) {
        this.installmentMax = installmentMax;
    }

    public String getInstallmentValue() {
        return installmentValue;
    }

    public void setInstallmentValue(String installmentValue) {
        this.installmentValue = installmentValue;
    }

    public Boolean getIsNewProduct() {
        return isNewProduct;
    }

    public void setIsNewProduct(Boolean isNewProduct) {
        this.isNewProduct = isNewProduct;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public List<Size> getSizes() {
        return sizes;
    }

    public void setSizes(List<Size> sizes) {
        this.sizes = sizes;
    }

    public List<ProductVO> getRelated() {
        return related;
    }

    public void setRelated(List<ProductVO> related) {
        this.related = related;
    }

    public List<ProductVO> getLook() {
        return look;
    }

    public void setLook(List<ProductVO> look) {
        this.look = look;
    }

    public List<String> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<String> otherImages) {
        this.otherImages = otherImages;
    }

    public List<String> getZoomImages() {
        return zoomImages;
    }

    public void setZoomImages(List<String> zoomImages) {
        this.zoomImages = zoomImages;
    }

    public List<AttributeSetVO> getAttributeSet() {
        return attributeSet;
    }

    public void setAttributeSet(List<AttributeSetVO> attributeSet) {
        this.attributeSet = attributeSet;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public boolean isProductWishList() {
        return productWishList;
    }

    public void setProductWishList(boolean productWishList) {
        this.productWishList = productWishList;
    }
}
