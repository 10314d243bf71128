/*
 * Groups plain message objects as static nested final classes, each holding zero, one or two
 * payload fields: a product, a cart item, a wish-list, a banner filter or a filter id. Classes
 * with no fields carry no data and mean something only through their type. Apart from
 * AddProductWishListEvent, each payload is set once in the constructor and read back through a
 * getter.
 */
package br.com.calvinia.bus;

import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.FilterBanner;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.WishListItem;

import java.util.List;

public class Event {

    /**
     * Only class here with setters, so its product and cart item can be replaced after it is
     * built; the constructor takes the cart item first, then the product.
     */
    public static final class AddProductWishListEvent {

        private ProductVO product;
        private CartItem cartItem;

        public AddProductWishListEvent(CartItem cartItem, ProductVO product) {
            this.product = product;
            this.cartItem = cartItem;
        }

        public ProductVO getProduct() {
            return product;
        }

        public void setProduct(ProductVO product) {
            this.product = product;
        }

        public CartItem getCartItem() {
            return cartItem;
        }

        public void setCartItem(CartItem cartItem) {
            this.cartItem = cartItem;
        }
    }

    /**
     * Carries no data; like the other empty classes here, it signals only through its type.
     */
    public static final class AddProductWishListSucessEvent {
    }

    public static final class RemoveProductWishListEvent {
    }

    public static final class ShowSuccessMessageAddWhistListEvent {
    }

    public static final class GetWishlistEvent {
    }

    public static final class ShowSuccessMessageRemoveWhistListEvent {
    }

    public static final class ListWishList {
        private List<WishListItem> wishList;

        /**
         * Keeps the very list reference it is given, so later changes to that list show through
         * getWishList.
         */
        public ListWishList(List<WishListItem> wishList) {
            this.wishList = wishList;
        }

        public List<WishListItem> getWishList() {
            return wishList;
        }
    }

    public static final class UpdateUIProductEvent {

        private ProductVO product;

        public UpdateUIProductEvent(ProductVO product) {
            this.product = product;
        }

        public ProductVO getProduct() {
            return product;
        }
    }

    public static final class ResetSelectionOptionsProduct {
    }

    public static final class SuccessAddToCartByWislist {

        private CartItem cartItem;

        public SuccessAddToCartByWislist(CartItem cartItem) {
            this.cartItem = cartItem;
        }

        public CartItem getCartItem() {
            return cartItem;
        }
    }

    public static final class UpdateMenuCartByWishList {

        private CartItem cartItem;

        public UpdateMenuCartByWishList(CartItem cartItem) {
            this.cartItem = cartItem;
        }

        public CartItem getCartItem() {
            return cartItem;
        }
    }

    public static final class LoadBanner {

        private FilterBanner filterBanner;

        public LoadBanner(FilterBanner filterBanner) {
            this.filterBanner = filterBanner;
        }

        public FilterBanner getFilterBanner() {
            return filterBanner;
        }
    }

    public static final class GoCatalogFilter {

        /**
         * Explicit no-argument constructor that does the same as the default one.
         */
        public GoCatalogFilter() {

        }
    }

    public static final class GoHomeFilterById {

        /**
         * Stored exactly as passed, so it is null if the caller passes null.
         */
        private String filterId;

        public GoHomeFilterById(String filterId) {
            this.filterId = filterId;
        }

        public String getFilterId() {
            return filterId;
        }
    }
}
