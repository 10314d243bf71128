/*
 * Wraps the supplier groups under the JSON key "suppliers"; the list is null when the key is
 * absent.
 */
package br.com.calvinia.rest.model;

import java.io.Serializable;
import java.util.List;

/**
 * The checkout's cart items grouped by supplier.
 */
public class OrderResume implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Supplier> suppliers;

    public List<Supplier> getSuppliers() {
        return suppliers;
    }

    public void setSuppliers(List<Supplier> suppliers) {
        this.suppliers = suppliers;
    }
}
