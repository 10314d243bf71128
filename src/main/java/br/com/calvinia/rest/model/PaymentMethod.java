package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A way to pay offered by a shipping method. payment_method is the code sent back in the order;
 * cc_type ("visa", "mastercard", "american_express", "diners", "hipercard") is set for card
 * methods and card_recurrent_id for a saved card.
 */
public class PaymentMethod implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Wire values come from the annotations, so constants can be renamed. An unknown value from
     * the API parses to a null type.
     */
    public enum PaymentType {
        @SerializedName("credit_card")
        CREDIT_CARD_PAYMENT,
        @SerializedName("credit_card_recurring")
        CREDIT_CARD_RECURRING_PAYMENT,
        @SerializedName("boleto")
        BOLETO_PAYMENT,
        @SerializedName("no_payment")
        NO_PAYMENT
    }

    private PaymentType type;

    @SerializedName("payment_method")
    private String paymentMethod;

    private String label;

    @SerializedName("cc_type")
    private String ccType;

    /**
     * Boxed, so it is null for anything but a saved card, and null takes part in equals.
     */
    @SerializedName("card_recurrent_id")
    private Integer cardRecurrentId;

    private List<Installment> installments;

    public PaymentType getType() {
        return type;
    }

    public void setType(PaymentType type) {
        this.type = type;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCcType() {
        return ccType;
    }

    public void setCcType(String ccType) {
        this.ccType = ccType;
    }

    public Integer getCardRecurrentId() {
        return cardRecurrentId;
    }

    public void setCardRecurrentId(Integer cardRecurrentId) {
        this.cardRecurrentId = cardRecurrentId;
    }

    public List<Installment> getInstallments() {
        return installments;
    }

    public void setInstallments(List<Installment> installments) {
        this.installments = installments;
    }

    /**
     * Identity is type, code, card type and saved card id, so a method the user picked still
     * matches its fresh copy after the checkout is recalculated with new installment values.
     */
    @Override
    public int hashCode() {
        // label and installments are excluded, so new installment values keep the same hash. With
        // all four fields null the result is 31^4 = 923521.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((paymentMethod == null) ? 0 : paymentMethod.hashCode());
        result = prime * result + ((ccType == null) ? 0 : ccType.hashCode());
        result = prime * result + ((cardRecurrentId == null) ? 0 : cardRecurrentId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // getClass rather than instanceof, so a subclass instance never equals a PaymentMethod.
        if (obj == null || getClass() != obj.getClass())
            return false;
        PaymentMethod other = (PaymentMethod) obj;
        // Enum constants are singletons, so == is right for type and also handles null.
        return type == other.type
                && (paymentMethod == null ? other.paymentMethod == null : paymentMethod.equals(other.paymentMethod))
                && (ccType == null ? other.ccType == null : ccType.equals(other.ccType))
                && (cardRecurrentId == null ? other.cardRecurrentId == null : cardRecurrentId.equals(other.cardRecurrentId));
    }
}
