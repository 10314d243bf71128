package br.com.calvinia.rest.model;

import java.io.Serializable;
import java.util.List;

/**
 * Seller of a product. "Calvinia" is the shop itself; any other name is a marketplace seller.
 * priority orders the sellers in the cart; freight and items are filled only in an OrderResume.
 */
public class Supplier implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * Integer, so it is null when the response has none; ordering by it has to allow for that.
     */
    private Integer priority;

    private String freight;

    /**
     * Filled only in an OrderResume, so outside one it can be null.
     */
    private List<CartItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public List<CartItem> getItems() {
        return items;
    }

    public void setItems(List<CartItem> items) {
        this.items = items;
    }
}
