/*
 * Manages a wish list of product SKUs by loading the whole WishList from the injected
 * IUserDataManager, changing its SKU collection and saving it back. Each call reads the list
 * afresh, so nothing is cached between calls.
 */
package br.com.ixdevan.sdk.core.data.wishlist;

import br.com.ixdevan.sdk.core.data.userdata.IUserDataManager;
import br.com.ixdevan.sdk.core.data.userdata.model.WishList;

import javax.inject.Inject;

public class LocalWishListManager implements WishListManager {

    private IUserDataManager mDataManager;

    @Inject
    public LocalWishListManager(IUserDataManager dataManager) {
        this.mDataManager = dataManager;
    }

    @Override
    public void add(String sku) {
        WishList wishList = this.mDataManager.getWishList();
        // Relies on getWishList and getProductsSku returning non-null. Whether a repeated SKU is
        // stored twice depends on the collection WishList uses.
        wishList.getProductsSku().add(sku);
        this.mDataManager.setWishList(wishList);
    }

    @Override
    public boolean isOnWishList(String sku) {
        WishList wishList = this.mDataManager.getWishList();
        return wishList.getProductsSku().contains(sku);
    }

    @Override
    public void remove(String sku) {
        WishList wishList = this.mDataManager.getWishList();
        wishList.getProductsSku().remove(sku);
        // The list is saved back even when the SKU was absent and nothing changed.
        this.mDataManager.setWishList(wishList);

    }
}
