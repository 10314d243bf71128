/*
 * Wish list of product SKUs. The LinkedHashSet keeps insertion order and ignores a SKU added
 * twice.
 */
package br.com.ixdevan.sdk.core.data.userdata.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class WishList {
    private Set<String> productsSku = new LinkedHashSet<>();

    public Set<String> getProductsSku() {
        return productsSku;
    }

    public void setProductsSku(Set<String> productsSku) {
        this.productsSku = productsSku;
    }
}
