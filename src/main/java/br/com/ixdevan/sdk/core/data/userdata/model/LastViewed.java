/*
 * Wraps the viewed-product list. LocalLastViewedManager edits the list returned by getProducts in
 * place and keeps it newest first.
 */
package br.com.ixdevan.sdk.core.data.userdata.model;

import java.util.ArrayList;
import java.util.List;

public class LastViewed {

    private List<LastViewedProduct> products = new ArrayList<>();

    public List<LastViewedProduct> getProducts() {
        return products;
    }

    public void setProducts(List<LastViewedProduct> products) {
        this.products = products;
    }

}
