package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * One size of a product. id is the size SKU that the cart works with; quantity is the stock as
 * text ("0" when sold out).
 */
public class Size implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String size;

    private String quantity;

    /**
     * A null quantity means no stock, and "0" or a negative count gives false. Text that is not an
     * integer after trimming throws NumberFormatException instead of returning false.
     */
    public boolean hasStock() {
        return quantity != null && Integer.parseInt(quantity.trim()) > 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
