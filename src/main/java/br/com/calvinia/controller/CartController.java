/*
 * Sends each cart change on a background thread inside the activity's retriable wrapper. The
 * returned cart is stored as JSON in prefs, the change is recorded with the tracker, and the
 * screen is refreshed on the UI thread. Reading the cart, removing an item and changing a quantity
 * all refresh through the cart screen. Adding goes through addedToCart, which serves the product
 * screen, the wishlist and the tablet popup.
 */
package br.com.calvinia.controller;

import br.com.calvinia.activity.CartActivity;
import br.com.calvinia.activity.ProductActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.bus.Event;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.receiver.AbandonedCartReceiver_;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CartVO;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Cart calls. Every answer is the whole cart, stored as JSON in prefs, where the screens read it.
 */
@EBean
public class CartController extends BaseController {

    @Background
    public void getCart(final String cartToken) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                // Stores before updating, because the cart screen reads the cart back from prefs.
                saveCart(https().getCart(cartToken));
                updateCart();
            }
        });
    }

    @Background
    public void removeCartItem(final CartItem cartItem, final String cartToken) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                saveCart(https().removeItemFromCart(cartItem.getSku(), cartToken));
                // Tracked only after the server has answered; if the call throws, neither the
                // tracking nor the update runs.
                track().removeFromCart(cartItem);
                updateCart();
            }
        });
    }

    @Background
    public void changeItemQuantity(final CartItem cartItem, final int quantity, final String cartToken) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                saveCart(https().changeCartItemQuantity(cartItem.getSku(), quantity, cartToken));
                track().changeItemQuantity(cartItem, quantity);
                updateCart();
            }
        });
    }

    /**
     * Also restarts the abandoned-cart alarm from now.
     */
    @Background
    public void addItemToCart(final CartItem cartItem, final String cartToken) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                CartVO cart = https().addItemToCart(cartItem.getSku(), cartToken);
                saveCart(cart);
                track().addToCart(cartItem);
                // The add time and a cleared stop flag are written to prefs before the alarm is
                // set.
                prefs().lastDateAbandonedCart().put(System.currentTimeMillis());
                prefs().stopReceiverAbandonedCart().put(false);
                new AbandonedCartReceiver_().setAlarm(activity);
                addedToCart(cartItem, cart);
            }
        });
    }

    private void saveCart(CartVO cartVO) {
        // The rest client's Gson serialises the whole cart into a single prefs string, replacing
        // the previous cart.
        prefs().cartVO().put(rest.getGson().toJson(cartVO));
    }

    /**
     * Casts without a check, so getCart, removeCartItem and changeItemQuantity may only be called
     * from the cart screen; the screen updates before the dialog is hidden.
     */
    @UiThread
    void updateCart() {
        ((CartActivity) activity).updateAfterGet();
        activity.hideDialog();
    }

    /**
     * The product screen closes with the item as its result; elsewhere the wishlist row hears of
     * the item as the returned cart holds it (with its size and image), and tablets open the cart
     * popup.
     */
    @UiThread
    void addedToCart(CartItem cartItem, CartVO cart) {
        activity.hideDialog();
        // Resets the action bar count on every add so the badge follows the new cart.
        activity.getMenu().resetCartItemCountActionBar();
        if (activity instanceof ProductActivity) {
            ((ProductActivity) activity).showProductBottom(cartItem);
        } else {
            for (CartItem added : cart.getItems()) {
                // Matches by SKU, so the event carries the server's copy of the item. With no
                // match nothing is posted, and each matching entry posts one event.
                if (added.getSku().equals(cartItem.getSku())) {
                    EventBus.getDefault().post(new Event.SuccessAddToCartByWislist(added));
                }
            }
            // The popup opens only on tablets and never from the product screen.
            if (activity.isTablet()) {
                activity.getMenu().showCartModal();
            }
        }
    }
}
