/*
 * Payment option for orders that need no payment, implementing the checkout's PaymentOptionView
 * contract and usable only inside CheckoutDetailsActivity, whose context it casts. It always
 * validates and reports NO_PAYMENT as its type. Its visibility depends on whether the activity's
 * selected shipping method is a no-payment one. bindPaymentMethod must run before
 * generateCheckoutOrder, which combines the stored method with the selected shipping method's
 * freight method into a new CheckoutOrder.
 */
package br.com.calvinia.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.CheckoutDetailsActivity;
import br.com.calvinia.adapters.checkout.PaymentOptionView;
import br.com.calvinia.fragments.PaymentOptionsFragment;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.PaymentMethod;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@SuppressLint("DefaultLocale")
@EViewGroup(R.layout.item_checkout_voucher_payment_method)
public class VoucherItemView extends RelativeLayout implements PaymentOptionView  {


    @ViewById
    RelativeLayout voucherOption;

    @Bean
    Finance finance;

    private PaymentMethod paymentMethod;

    public VoucherItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VoucherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoucherItemView(Context context) {
        super(context);
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void customInvalidate() {
    }

    @Override
    public String validationMessage() {
        return null;
    }

    @Override
    public PaymentMethod.PaymentType type() {
        return PaymentMethod.PaymentType.NO_PAYMENT;
    }

    @Override
    public void updateUI(PaymentMethod selectedPaymentMethod, PaymentOptionsFragment fragment) {
        // The voucher option is shown and selected only when the order needs no payment, whether the
        // chosen method is its no-payment method or one kept from before the order was covered;
        // otherwise it is hidden.
        if (((CheckoutDetailsActivity) getContext()).getSelectedShippingMethod().isNoPayment()) {
            // Registers this view as the fragment's selected option on each updateUI call that
            // takes this branch.
            fragment.setSelectedPaymentOption(this);
            voucherOption.setVisibility(View.VISIBLE);
        } else {
            voucherOption.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindPaymentMethod(PaymentMethod method) {
        this.paymentMethod = method;
        // The tag is set to the type constant whatever method is passed in.
        this.setTag(PaymentMethod.PaymentType.NO_PAYMENT);
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    @Override
    public CheckoutOrder generateCheckoutOrder() {
        CheckoutOrder checkoutOrder = new CheckoutOrder();
        CheckoutDetailsActivity activity = (CheckoutDetailsActivity)getContext();
        final ShippingMethod shippingMethod = activity.getSelectedShippingMethod();

        checkoutOrder.setFreightMethod(shippingMethod.getFreightMethod());

        // The new order carries only the freight and payment methods; paymentMethod is null until
        // bindPaymentMethod runs, and until then this line throws.
        checkoutOrder.setPaymentMethod(paymentMethod.getPaymentMethod());

        return checkoutOrder;
    }
}
