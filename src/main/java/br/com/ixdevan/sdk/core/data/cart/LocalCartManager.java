/*
 * Implements CartManager on top of IUserDataManager and holds no cart itself, so each call fetches
 * the stored cart again.
 */
package br.com.ixdevan.sdk.core.data.cart;

import br.com.ixdevan.sdk.core.data.userdata.IUserDataManager;
import br.com.ixdevan.sdk.core.data.userdata.model.Cart;
import br.com.ixdevan.sdk.core.data.userdata.model.Product;

import java.util.List;

import javax.inject.Inject;

public class LocalCartManager implements CartManager {

    private IUserDataManager mDataManager;

    @Inject
    public LocalCartManager(IUserDataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void addProduct(Product product) {

        // Appends to the fetched cart's list, then saves the whole cart. Adding the same product
        // twice stores it twice.
        Cart cart = mDataManager.getCart();
        List<Product> products = cart.getProducts();
        products.add(product);
        mDataManager.setCart(cart);

    }

    @Override
    public boolean hasCart(){

        // Only a non-null, non-empty token counts as a cart, so products alone don't.
        String cartToken = mDataManager.getCart().getCartToken();
        return cartToken != null && !cartToken.isEmpty();

    }

    @Override
    public Cart getCart() {
        return mDataManager.getCart();
    }

}
