package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * One installment option of a payment method: count payments of value each (value as text, e.g.
 * "33.30").
 */
public class Installment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * For example, count 3 and value "33.30" mean 3 × 33.30 = 99.90. Count is 0 if the key is
     * missing.
     */
    private int count;

    private String value;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
