/*
 * Freight choice for a cart: an int delivery type and a string total, which default to 0 and null.
 */
package br.com.ixdevan.sdk.core.data.userdata.model;

public class Freight {
    int deliveryType;
    String totalValue;

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }
}
