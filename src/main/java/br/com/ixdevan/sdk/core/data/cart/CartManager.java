/*
 * Contract for adding products to a cart, checking whether one exists, and reading it back.
 */
package br.com.ixdevan.sdk.core.data.cart;

import br.com.ixdevan.sdk.core.data.userdata.model.Cart;
import br.com.ixdevan.sdk.core.data.userdata.model.Product;

public interface CartManager {
    void addProduct(Product product);
    boolean hasCart();
    Cart getCart();
}
