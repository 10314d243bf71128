package br.com.calvinia.controller;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.bus.Event;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.WishListItem;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Wishlist calls. Callers already run them off the main thread (bus background handlers); each
 * answer is the whole list, kept in prefs and announced on the bus.
 */
@EBean
public class WishListController extends BaseController {

    public void getWishList() {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                List<WishListItem> wishList = https().getWishList();
                // Prefs are written before the post, so subscribers that read prefs see the new
                // list.
                saveWishList(wishList);
                EventBus.getDefault().post(new Event.ListWishList(wishList));
            }
        });
    }

    public void addProductWishList(final CartItem cartItem, final ProductVO product) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                // The add answers with the whole list. The product is marked only after that call
                // returned.
                saveWishList(https().addWishList(cartItem.getProductId(), cartItem.getSku()));
                product.setProductWishList(true);
                track().addToWL(cartItem);
                EventBus.getDefault().post(new Event.AddProductWishListSucessEvent());
            }
        });
    }

    /**
     * The remaining list itself is posted; its subscribers take it as the removal's success.
     */
    public void removeWishList(final WishListItem item) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                List<WishListItem> wishList = https().removeWishList(item.getSku());
                saveWishList(wishList);
                track().removeFromWL(item);
                // The bus dispatches by the posted object's class, so subscribers must accept a
                // List here.
                EventBus.getDefault().post(wishList);
            }
        });
    }

    private void saveWishList(List<WishListItem> wishList) {
        // Stored as JSON with the REST client's Gson, so reading it back needs the same mapping.
        activity.updateWishListPrefs(rest.getGson().toJson(wishList));
    }
}
