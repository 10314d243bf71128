/*
 * Wraps the cart item tied to a wish-list addition in a final class whose only field is set at
 * construction.
 */
package br.com.calvinia.bus;

import br.com.calvinia.rest.model.CartItem;

public class TrackingEvent {

    public static final class AddToWL {
        private CartItem cartItem;

        public AddToWL(CartItem cartItem) {

            this.cartItem = cartItem;
        }

        public CartItem getCartItem() {
            return cartItem;
        }
    }
}
