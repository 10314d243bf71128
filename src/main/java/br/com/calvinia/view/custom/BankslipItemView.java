/*
 * Represents the bank-slip payment choice in checkout as a PaymentOptionView. bindPaymentMethod
 * stores the method and tags the view with the bank-slip type. updateUI checks the radio button
 * and shows the description only when the current method has that type, and in that case also
 * reports this view to the fragment as the selected option. generateCheckoutOrder then combines
 * the host activity's selected shipping method with the stored payment method.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CheckoutDetailsActivity;
import br.com.calvinia.adapters.checkout.PaymentOptionView;
import br.com.calvinia.fragments.PaymentOptionsFragment;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.PaymentMethod;
import br.com.calvinia.rest.model.ShippingMethod;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_checkout_bankslip_payment_method)
public class BankslipItemView

extends RelativeLayout implements PaymentOptionView {

	@ViewById
	RadioButton paymentOption;

	@ViewById
	TextView bankslipDescription;

	private PaymentMethod paymentMethod;

	public BankslipItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BankslipItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BankslipItemView(Context context) {
		super(context);
	}

	@Override
	public void bindPaymentMethod(PaymentMethod paymentMethod) {
		this.paymentMethod = paymentMethod;

		// Tags the view with its payment type, which can be read back through getTag by code that
		// holds only the View.
		setTag(PaymentMethod.PaymentType.BOLETO_PAYMENT);

	}

	@Override
	public CheckoutOrder generateCheckoutOrder() {
		// Requires the context to be a CheckoutDetailsActivity and bindPaymentMethod to have run
		// first. Otherwise the cast or the paymentMethod access throws.
		CheckoutOrder checkoutOrder = new CheckoutOrder();

		ShippingMethod shippingMethod = ((CheckoutDetailsActivity) getContext())
				.getSelectedShippingMethod();

		checkoutOrder.setFreightMethod(shippingMethod.getFreightMethod());
		checkoutOrder.setPaymentMethod(paymentMethod.getPaymentMethod());

		return checkoutOrder;
	}

	@Override
	public boolean validate() {
		// Always passes, so validationMessage returns null and customInvalidate does nothing.
		return true;
	}

	@Override
	public void customInvalidate() {

	}

	@Override
	public void updateUI(PaymentMethod currentPaymentMethod,
			PaymentOptionsFragment paymentOptionsFragment) {

		// Compared by identity, which is exact for enum constants.
		if (currentPaymentMethod.getType() == PaymentMethod.PaymentType.BOLETO_PAYMENT) {
			paymentOptionsFragment.setSelectedPaymentOption(this);
			bankslipDescription.setVisibility(View.VISIBLE);
			paymentOption.setChecked(true);
		} else {
			bankslipDescription.setVisibility(View.GONE);
			paymentOption.setChecked(false);
		}
	}

	@Override
	public PaymentMethod.PaymentType type() {
		return PaymentMethod.PaymentType.BOLETO_PAYMENT;
	}

	@Override
	public PaymentMethod getPaymentMethod() {
		return paymentMethod;
	}

	@Override
	public String validationMessage() {
		return null;
	}
}
