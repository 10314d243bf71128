/*
 * Contract for a recently viewed product list: add, remove by SKU, and cap its size.
 */
package br.com.ixdevan.sdk.core.data.lastviewed;

import br.com.ixdevan.sdk.core.data.userdata.model.LastViewedProduct;

public interface LastViewedManager {
    void addProduct(LastViewedProduct product);
    void removeProduct(String sku);
    void setMaxItems(int maxItems);
}
