/*
 * Request body for placing an order. Gson maps each field to a snake_case key: cart token, freight
 * and payment methods, a stored card id, the card holder, number, expiry and security code, a flag
 * to save the card, and the number of installments. All fields are boxed or strings, so any left
 * unset stay null. Gson omits null fields from its output by default unless serializeNulls is
 * enabled. The class has only getters and setters and does no validation or formatting.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckoutOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("cart_token")
    private String cartToken;

    @SerializedName("freight_method")
    private String freightMethod;

    @SerializedName("payment_method")
    private String paymentMethod;

    /**
     * Integer id of a card the server already has on file, sent as "card_recurrent_id"; it stays
     * null when the field is not set.
     */
    @SerializedName("card_recurrent_id")
    private Integer cardRecurrentId;

    @SerializedName("cc_type")
    private String ccType;

    @SerializedName("cc_holder")
    private String ccHolder;

    /**
     * Card number and security code are strings, so leading zeros and digit count survive
     * serialization.
     */
    @SerializedName("cc_number")
    private String ccNumber;

    /**
     * Expiry month and year are sent as JSON numbers; any range or digit count is left to the
     * server.
     */
    @SerializedName("cc_exp_month")
    private Integer ccExpMonth;

    @SerializedName("cc_exp_year")
    private Integer ccExpYear;

    @SerializedName("cc_security_code")
    private String ccSecurityCode;

    /**
     * Boxed flag for "cc_save"; null leaves the key out instead of sending false.
     */
    @SerializedName("cc_save")
    private Boolean ccSave;

    /**
     * Number of installments chosen, sent as an integer under "installments".
     */
    @SerializedName("installments")
    private Integer installments;

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public String getFreightMethod() {
        return freightMethod;
    }

    public void setFreightMethod(String freightMethod) {
        this.freightMethod = freightMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Integer getCardRecurrentId() {
        return cardRecurrentId;
    }

    public void setCardRecurrentId(Integer cardRecurrentId) {
        this.cardRecurrentId = cardRecurrentId;
    }

    public String getCcType() {
        return ccType;
    }

    public void setCcType(String ccType) {
        this.ccType = ccType;
    }

    public String getCcHolder() {
        return ccHolder;
    }

    public void setCcHolder(String ccHolder) {
        this.ccHolder = ccHolder;
    }

    public String getCcNumber() {
        return ccNumber;
    }

    public void setCcNumber(String ccNumber) {
        this.ccNumber = ccNumber;
    }

    public Integer getCcExpMonth() {
        return ccExpMonth;
    }

    public void setCcExpMonth(Integer ccExpMonth) {
        this.ccExpMonth = ccExpMonth;
    }

    public Integer getCcExpYear() {
        return ccExpYear;
    }

    public void setCcExpYear(Integer ccExpYear) {
        this.ccExpYear = ccExpYear;
    }

    public String getCcSecurityCode() {
        return ccSecurityCode;
    }

    public void setCcSecurityCode(String ccSecurityCode) {
        this.ccSecurityCode = ccSecurityCode;
    }

    public Boolean getCcSave() {
        return ccSave;
    }

    public void setCcSave(Boolean ccSave) {
        this.ccSave = ccSave;
    }

    public Integer getInstallments() {
        return installments;
    }

    public void setInstallments(Integer installments) {
        this.installments = installments;
    }

}
