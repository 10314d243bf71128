/*
 * Reply returned after checkout: the order number, payment details and delivery time, all read
 * through Gson annotations. Payment carries the payment label and the boleto token, URL and code.
 * Each of these stays null when its key is missing from the reply.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckoutResult extends GenericVO implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("order_number")
    private String orderNumber;

    @SerializedName("payment")
    private Payment payment;

    /**
     * Reuses ShippingMethod.DeliveryTime, so the "delivery_time" object is parsed with the same
     * shape as delivery times in shipping options.
     */
    @SerializedName("delivery_time")
    private ShippingMethod.DeliveryTime deliveryTime;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public ShippingMethod.DeliveryTime getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(ShippingMethod.DeliveryTime deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    /**
     * Nested payment block, serializable with its parent. The boleto fields are plain strings
     * exactly as the server sends them, with no parsing.
     */
    public static class Payment implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("label")
        private String label;

        @SerializedName("boleto_token")
        private String boletoToken;

        @SerializedName("boleto_url")
        private String boletoUrl;

        @SerializedName("boleto_code")
        private String boletoCode;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getBoletoToken() {
            return boletoToken;
        }

        public void setBoletoToken(String boletoToken) {
            this.boletoToken = boletoToken;
        }

        public String getBoletoUrl() {
            return boletoUrl;
        }

        public void setBoletoUrl(String boletoUrl) {
            this.boletoUrl = boletoUrl;
        }

        public String getBoletoCode() {
            return boletoCode;
        }

        public void setBoletoCode(String boletoCode) {

            this.boletoCode = boletoCode;
        }

    }

}
