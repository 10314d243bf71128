package br.com.ixdevan.sdk.core.data.userdata.model;

/**
 * One entry of LastViewed, identified by its simple SKU.
 */
public class LastViewedProduct {

    private String simpleSku;

    public String getSimpleSku() {
        return simpleSku;
    }

    /**
     * Stores the value as given; nothing here checks it.
     */
    public void setSimpleSku(String simpleSku) {
        this.simpleSku = simpleSku;
    }
}
