/*
 * Represents one cart line: product data inherited from ProductVO, plus the size SKU, quantity,
 * stock and gift-wrap fields read from JSON. The three-argument constructor builds a line from a
 * product and a chosen Size.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

public class CartItem extends ProductVO {

    private static final long serialVersionUID = 1L;

    /**
     * Read from the upper-case JSON key "SKU". The copy constructor fills it from Size.getId, so
     * it names the size variant. CartVO.hasItem compares lines by this value.
     */
    @SerializedName("SKU")
    private String sku;

    private int quantity;

    public CartItem() {
        super();
    }

    /**
     * Copies display and price fields from the product and takes the SKU and size label from size.
     * The size argument must be non-null. The quantity is stored as given, with no bounds check.
     */
    public CartItem(ProductVO product, Size size, int quantity) {
        super();
        sku = size.getId();
        setProductId(product.getProductId());
        setProductName(product.getProductName());
        setBrand(product.getBrand());
        setSize(size.getSize());
        setQuantity(quantity);
        setProductImage(product.getProductImage());
        setInstallmentValue(product.getInstallmentValue());
        setDiscountPrice(product.getDiscountPrice());
        setOriginalPrice(product.getOriginalPrice());
        setDiscountPercent(product.getDiscountPercent());
        setProductWishList(product.isProductWishList());
    }


    public void update(CartItem item) {

    }

    public static final CartItem create(String size) {
        CartItem cartItem = new CartItem();
        return cartItem;

    }


    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    /**
     * Boxed Boolean, so a key missing from the JSON stays null instead of reading as false.
     */
    @SerializedName("gift_wrapped")
    private Boolean giftWrapped;

    public Boolean getGiftWrapped() {
        return giftWrapped;
    }

    public void setGiftWrapped(Boolean giftWrapped) {
        this.giftWrapped = giftWrapped;
    }

    /**
     * Price is kept as the string sent by the server, not parsed.
     */
    @SerializedName("gift_wrap_price")
    private String giftWrappedPrice;

    public String getGiftWrappedPrice() {
        return giftWrappedPrice;
    }

    public void setGiftWrappedPrice(String giftWrappedPrice) {
        this.giftWrappedPrice = giftWrappedPrice;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    private int stock;

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

}
