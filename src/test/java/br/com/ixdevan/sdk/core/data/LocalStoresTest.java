/*
 * Checks the local cart, last-viewed and wishlist managers over a PreferencesUserDataManager
 * backed by Robolectric's SharedPreferences. Each manager gets the same IUserDataManager, and
 * results are read back through it. The tests therefore also check that changes reach the stored
 * data, not just the manager.
 */
package br.com.ixdevan.sdk.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.ixdevan.sdk.core.data.cart.LocalCartManager;
import br.com.ixdevan.sdk.core.data.lastviewed.LocalLastViewedManager;
import br.com.ixdevan.sdk.core.data.userdata.IUserDataManager;
import br.com.ixdevan.sdk.core.data.userdata.model.Cart;
import br.com.ixdevan.sdk.core.data.userdata.model.LastViewedProduct;
import br.com.ixdevan.sdk.core.data.userdata.model.Product;
import br.com.ixdevan.sdk.core.data.userdata.sharedpreferences.PreferencesUserDataManager;
import br.com.ixdevan.sdk.core.data.wishlist.LocalWishListManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalStoresTest {

    private IUserDataManager mData;

    @Before
    public void setUp() {
        // A fresh data manager for each test; Robolectric resets the application between tests, so
        // each starts with empty preferences.
        mData = new PreferencesUserDataManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cartKeepsProductsAndCountsOnlyWithToken() {
        LocalCartManager manager = new LocalCartManager(mData);
        assertFalse(manager.hasCart());
        // Products alone do not make a cart: hasCart is expected to stay false until the stored
        // cart holds a token.
        manager.addProduct(new Product());
        manager.addProduct(new Product());
        assertEquals(2, manager.getCart().getProducts().size());
        assertFalse(manager.hasCart());

        // The token is written through the data manager, and the cart manager is expected to see
        // it on its next hasCart.
        Cart cart = mData.getCart();
        cart.setCartToken("t1");
        mData.setCart(cart);
        assertTrue(manager.hasCart());
        // clearCart on the data manager must also empty what the cart manager returns.
        mData.clearCart();
        assertTrue(manager.getCart().getProducts().isEmpty());
    }

    @Test
    public void lastViewedKeepsNewestFirstWithoutDuplicatesWithinALoweredLimit() {
        LocalLastViewedManager manager = new LocalLastViewedManager(mData);
        // With a limit of 3, adding a, b, c, a, d moves a back to the front instead of keeping it
        // twice, and d pushes out the oldest, b, giving d, a, c.
        manager.setMaxItems(3);
        for (String sku : new String[]{"a", "b", "c", "a", "d"}) {
            LastViewedProduct product = new LastViewedProduct();
            product.setSimpleSku(sku);
            manager.addProduct(product);
        }
        assertEquals("[d, a, c]", skus(mData.getLastViewed().getProducts()));
        manager.removeProduct("a");
        // Removing a SKU that is not listed is expected to change nothing.
        manager.removeProduct("x");
        assertEquals("[d, c]", skus(mData.getLastViewed().getProducts()));

        // Lowering the limit to 1 is expected to leave only the newest product after the next add.
        manager.setMaxItems(1);
        LastViewedProduct product = new LastViewedProduct();
        product.setSimpleSku("e");
        manager.addProduct(product);
        assertEquals("[e]", skus(mData.getLastViewed().getProducts()));
    }

    @Test
    public void wishListAddsOnceAndRemoves() {
        LocalWishListManager manager = new LocalWishListManager(mData);
        manager.add("a");
        manager.add("b");
        // Adding a again keeps a single entry, and the list stays in first-added order.
        manager.add("a");
        assertEquals("[a, b]", mData.getWishList().getProductsSku().toString());
        manager.remove("a");
        assertFalse(manager.isOnWishList("a"));
        assertTrue(manager.isOnWishList("b"));
    }

    /**
     * Joins SKUs in the same form as List.toString, so expectations can be written as plain
     * strings.
     */
    private static String skus(List<LastViewedProduct> products) {
        StringBuilder out = new StringBuilder("[");
        for (LastViewedProduct product : products) {
            out.append(out.length() > 1 ? ", " : "").append(product.getSimpleSku());
        }
        return out.append("]").toString();
    }
}
