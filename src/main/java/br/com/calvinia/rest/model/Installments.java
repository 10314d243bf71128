package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * The cart's best installment plan: up to max payments of value each, both as text.
 */
public class Installments implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Text, unlike Installment.count; parse it before comparing, since "10" sorts before "9" as a
     * string.
     */
    private String max;

    private String value;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
