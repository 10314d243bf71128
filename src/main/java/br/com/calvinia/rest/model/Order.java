/*
 * Describes a placed order as returned by the API, with snake_case keys mapped through
 * SerializedName. Apart from the item count, every scalar is text, so dates and totals are shown
 * as sent. Line items, the nested Payment and the two Address objects are parsed into their own
 * types, so address helpers such as createAddressString work on them too.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A placed order. group names the tab it is listed under ("Abertos" or "Fechados"); its addresses
 * carry the state name in region. Amounts are text, like the prices.
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Text, so leading zeros or letters in the number survive as sent.
     */
    @SerializedName("order_number")
    private String orderNumber;

    /**
     * Kept as the text the API sends; no date parsing happens here.
     */
    private String date;

    private String group;

    private String total;

    @SerializedName("grand_total")
    private String grandTotal;

    /**
     * Read from items_count on its own, not counted from items, so the two can differ; a missing
     * key leaves 0.
     */
    @SerializedName("items_count")
    private int itemsCount;

    private List<OrderItem> items;

    private Payment payment;

    /**
     * Because these addresses carry the state name, createAddressString yields e.g. "... -
     * Campinas/São Paulo - 13010-000", and Region.nameRegionforRegionId returns null for them.
     */
    @SerializedName("shipping_address")
    private Address shippingAddress;

    @SerializedName("billing_address")
    private Address billingAddress;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    /**
     * How the order was paid; boleto_code is only filled for bank-slip payments.
     */
    public static class Payment implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Label shown to the user as sent, with no mapping to PaymentMethod.PaymentType.
         */
        @SerializedName("method_label")
        private String methodLabel;

        @SerializedName("boleto_code")
        private String boletoCode;

        public String getMethodLabel() {
            return methodLabel;
        }

        public void setMethodLabel(String methodLabel) {
            this.methodLabel = methodLabel;
        }

        public String getBoletoCode() {
            return boletoCode;
        }

        public void setBoletoCode(String boletoCode) {
            this.boletoCode = boletoCode;
        }
    }
}
