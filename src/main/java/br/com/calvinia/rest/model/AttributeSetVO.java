/*
 * Plain holder of a label and a value string with no logic; with no SerializedName, the JSON keys
 * must match the field names exactly, "label" and "value".
 */
package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * One label/value row of a product's technical sheet.
 */
public class AttributeSetVO implements Serializable {

    private static final long serialVersionUID = 1L;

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
