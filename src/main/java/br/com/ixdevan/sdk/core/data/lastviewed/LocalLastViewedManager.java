/*
 * Keeps a newest-first list of viewed products, capped at mMaxItems, in the LastViewed record of
 * IUserDataManager. Each change reads the record, edits its list in place, then writes it back.
 */
package br.com.ixdevan.sdk.core.data.lastviewed;

import br.com.ixdevan.sdk.core.data.userdata.IUserDataManager;
import br.com.ixdevan.sdk.core.data.userdata.model.LastViewed;
import br.com.ixdevan.sdk.core.data.userdata.model.LastViewedProduct;

import java.util.List;

import javax.inject.Inject;

public class LocalLastViewedManager implements LastViewedManager {

    private static final int DEFAULT_MAX_ITEMS = 16;

    private IUserDataManager mDataManager;
    /**
     * The cap is applied only inside addProduct, so setMaxItems trims nothing by itself.
     */
    private int mMaxItems = DEFAULT_MAX_ITEMS;

    @Inject
    public LocalLastViewedManager(IUserDataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void addProduct(LastViewedProduct product) {

        LastViewed lastViewed = mDataManager.getLastViewed();
        List<LastViewedProduct> products = lastViewed.getProducts();

        for (LastViewedProduct viewedProduct : products) {

            if (viewedProduct.getSimpleSku().equals(product.getSimpleSku())) {

                // Dropping an entry with the same simple SKU moves the product to the front
                // instead of duplicating it. The break right after the removal keeps the for-each
                // from throwing ConcurrentModificationException.
                products.remove(viewedProduct);
                break;
            }
        }

        // make room for the new product so the list stays within mMaxItems
        while (!products.isEmpty() && products.size() >= mMaxItems) {
            // Trims the oldest entries from the tail. With a cap of 16 and 16 items, one is
            // removed and the insert brings the list back to 16. The isEmpty guard stops the loop
            // when the cap is zero or less.
            products.remove(products.size() - 1);
        }

        products.add(0, product);
        mDataManager.setLastViewed(lastViewed);

    }

    @Override
    public void removeProduct(String sku) {

        LastViewed lastViewed = mDataManager.getLastViewed();
        List<LastViewedProduct> products = lastViewed.getProducts();

        for (LastViewedProduct product : products) {
            if (product.getSimpleSku().equals(sku)) {
                products.remove(product);
                // The record is saved only when a match was removed.
                mDataManager.setLastViewed(lastViewed);
                break;
            }
        }

    }

    @Override
    public void setMaxItems(int maxItems) {
        mMaxItems = maxItems;
    }

}
