package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * One selectable option of a ProductFilter: value goes into the query, label is shown (the value
 * is shown when there is no label).
 */
public class ProductFilterItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * When null, fall back to value for display; value alone is what the query uses.
     */
    private String label;

    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
