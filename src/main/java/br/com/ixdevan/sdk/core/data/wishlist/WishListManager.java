/*
 * Contract for adding, checking and removing product SKUs on a wish list.
 */
package br.com.ixdevan.sdk.core.data.wishlist;

public interface WishListManager {

    public void add(String sku);
    public boolean isOnWishList(String sku);
    public void remove(String sku);

}
