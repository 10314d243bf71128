package br.com.calvinia.adapters.checkout;

import br.com.calvinia.fragments.PaymentOptionsFragment;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.PaymentMethod;

/**
 * A payment option row of the checkout: bank slip, credit card, saved card or voucher.
 */
public interface PaymentOptionView {

    void bindPaymentMethod(PaymentMethod paymentMethod);

    /**
     * Called on every row when the selected method changes; the matching row registers itself as
     * the fragment's selected option.
     */
    void updateUI(PaymentMethod selectedPaymentMethod, PaymentOptionsFragment fragment);

    CheckoutOrder generateCheckoutOrder();

    boolean validate();

    String validationMessage();

    void customInvalidate();

    PaymentMethod.PaymentType type();

    PaymentMethod getPaymentMethod();
}
