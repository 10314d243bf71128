/*
 * Builds the checkout payment choices for a shipping method and keeps track of which one is
 * selected. updateUI picks a default method, rebuilds the option list and selects that method.
 * selectPaymentMethod pushes the choice to every option view and asks the hosting
 * CheckoutDetailsActivity to refresh its order summary. Two pieces of state work together:
 * selectedPaymentMethod is the method shown as chosen, and selectedPaymentOption is the view whose
 * validate, message and checkout order are used at submit time. The click handlers set both.
 */
package br.com.calvinia.fragments;

import android.view.View;
import android.widget.LinearLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.CheckoutDetailsActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.adapters.checkout.PaymentOptionView;
import br.com.calvinia.fragments.api.BaseFragment;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.PaymentMethod;
import br.com.calvinia.rest.model.PaymentMethod.PaymentType;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.view.custom.BankslipItemView;
import br.com.calvinia.view.custom.CreditCardItemView;
import br.com.calvinia.view.custom.RecurrentCardItemView;
import br.com.calvinia.view.custom.RecurrentCardItemView_;
import br.com.calvinia.view.custom.VoucherItemView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_checkout_payment_options)
public class PaymentOptionsFragment extends BaseFragment {

    @ViewById
    CreditCardItemView creditcardItemView;

    @ViewById
    BankslipItemView bankslipItemView;

	@ViewById
    VoucherItemView voucherItemView;

    @ViewById
    LinearLayout paymentOptionsLayout;

    @ViewById View creditcardBottomBorder, bankslipBottomBorder;

    /**
     * Kept across updateUI calls, so once it is set getDefaultPaymentMethod returns it instead of
     * choosing again.
     */
    private PaymentMethod selectedPaymentMethod;

    private PaymentOptionView selectedPaymentOption;

    /**
     * Holds the option views built by the last createPaymentOptionViews call, and each of them
     * receives every selection through selectPaymentMethod.
     */
    private final List<PaymentOptionView> options  = new ArrayList<>();

    public void updateUI(ShippingMethod shippingMethod) {
        // Order matters: the default is chosen before the views are rebuilt and applied after, so
        // the new views receive it.
        selectedPaymentMethod = getDefaultPaymentMethod(shippingMethod);
        createPaymentOptionViews(shippingMethod);
        selectPaymentMethod(selectedPaymentMethod);
    }

    public void selectPaymentMethod(PaymentMethod paymentMethod) {
        selectedPaymentMethod = paymentMethod;
        for (PaymentOptionView optionView : options) {
            optionView.updateUI(paymentMethod, this);
        }
        // Assumes the activity field holds a CheckoutDetailsActivity, and any other activity fails
        // the cast.
        CheckoutDetailsActivity checkoutDetailsActivity = (CheckoutDetailsActivity) activity;
        checkoutDetailsActivity.updateOrderResume(checkoutDetailsActivity.getSelectedShippingMethod());
    }

    /**
     * Delegates to the selected option view, which must first be set by a click handler or by
     * setSelectedPaymentOption; updateUI itself does not assign it.
     */
    public CheckoutOrder generateCheckoutOrder() {
        return selectedPaymentOption.generateCheckoutOrder();
    }

    public boolean validate() {
        return selectedPaymentOption.validate();
    }

    public String getMessage() {
        return selectedPaymentOption.validationMessage();
    }

    @Click(R.id.checkout_details_payment_option_bankslip)
    void onClickBankslip() {
        selectedPaymentOption = bankslipItemView;
        selectPaymentMethod(bankslipItemView.getPaymentMethod());
    }

    @Click(R.id.checkout_details_payment_option_new_credit_card)
    void onClickNewCreditCard() {
        selectedPaymentOption = creditcardItemView;
        PaymentMethod paymentMethod = creditcardItemView.getPaymentMethod();
        // Uses the card view's own method when it has one, and otherwise the first entry of its
        // credit card list. With neither, no selection happens.
        if (paymentMethod != null) {
            selectPaymentMethod(creditcardItemView.getPaymentMethod());
        } else if (creditcardItemView.getCreditCards() != null){
            PaymentMethod aCreditCard = creditcardItemView.getCreditCards().get(0);
            selectPaymentMethod(aCreditCard);
        }
    }

    private void onClickRecurrentCreditCard(View recurrentCardView) {
        selectedPaymentOption = (PaymentOptionView) recurrentCardView;
        PaymentMethod paymentMethod = selectedPaymentOption.getPaymentMethod();
        selectPaymentMethod(paymentMethod);
    }

    /**
     * When nothing is selected yet, the choice goes in this order: with recurrent cards, the first
     * recurring-card method; otherwise the first plain credit card method; failing both, the first
     * method in the list. For [BOLETO, CREDIT_CARD] without recurrent cards, CREDIT_CARD is
     * returned. With recurrent cards but no recurring method in the list, BOLETO is returned.
     */
    private PaymentMethod getDefaultPaymentMethod(final ShippingMethod shippingMethod) {
        if (selectedPaymentMethod == null) {
            List<PaymentMethod> paymentMethods = shippingMethod.getPaymentMethods();

            for (PaymentMethod paymentMethod : paymentMethods) {
                if(shippingMethod.hasRecurrentCards() && paymentMethod.getType() == PaymentMethod.PaymentType.CREDIT_CARD_RECURRING_PAYMENT){
                    return paymentMethod;
                }else if(!shippingMethod.hasRecurrentCards() || paymentMethod.getType() == PaymentMethod.PaymentType.CREDIT_CARD_RECURRING_PAYMENT){
                    if (paymentMethod.getType() == PaymentMethod.PaymentType.CREDIT_CARD_PAYMENT) {
                        return paymentMethod;
                    }
                }
            }
            return paymentMethods.get(0);
        }
        return selectedPaymentMethod;
    }

    private void createPaymentOptionViews(ShippingMethod shippingMethod) {
        // Earlier recurring-card rows and the option list are cleared before rebuilding, so each
        // call starts again from an empty option list.
        cleanRecurrentCards();
        options.clear();

	    List<PaymentMethod> paymentMethods = shippingMethod.getPaymentMethods();
	    if (paymentMethods != null && paymentMethods.size() > 0) {
            for (int i = 0; i < paymentMethods.size(); i++) {
                final PaymentMethod paymentMethod = paymentMethods.get(i);
                PaymentType methodType = paymentMethod.getType();
                // Runs for each method: the card view and its border are shown and the voucher is
                // hidden, and the branch below may then override that.
                prepareViews();
                // For a no-payment shipping method this branch wins for every entry whatever its
                // type, marking the method as NoPayment and showing only the voucher view.
                if(shippingMethod.isNoPayment()){
					paymentMethod.setPaymentMethod("NoPayment");
					voucherItemView.bindPaymentMethod(paymentMethod);
				    voucherItemView.setVisibility(View.VISIBLE);
                    bankslipItemView.setVisibility(View.GONE);
                    bankslipBottomBorder.setVisibility(View.GONE);
                    creditcardItemView.setVisibility(View.GONE);
                    creditcardBottomBorder.setVisibility(View.GONE);
				    options.add(voucherItemView);
			    }else if (methodType == PaymentType.CREDIT_CARD_RECURRING_PAYMENT) {
				    final RecurrentCardItemView recurrentCardView = RecurrentCardItemView_.build(activity);
				    recurrentCardView.bindPaymentMethod(paymentMethod);
				    recurrentCardView.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
						    onClickRecurrentCreditCard(recurrentCardView);
					    }
				    });
				    options.add(recurrentCardView);
				    // Inserted at child index i + 2, so recurring methods at list positions 0 and
				    // 1 land at children 2 and 3 in list order.
				    paymentOptionsLayout.addView(recurrentCardView, i + 2);
				} else if (methodType == PaymentType.BOLETO_PAYMENT) {
					bankslipItemView.bindPaymentMethod(paymentMethod);
					// Only this path shows the bankslip view, and only the no-payment branch hides
					// it.
					showBankslipView();
					options.add(bankslipItemView);
				} else if (methodType == PaymentType.CREDIT_CARD_PAYMENT) {
					creditcardItemView.bindPaymentMethod(paymentMethod);
					options.add(creditcardItemView);
				}
			}
		}
    }

    private void prepareViews(){
        creditcardItemView.setVisibility(View.VISIBLE);
        creditcardBottomBorder.setVisibility(View.VISIBLE);
        voucherItemView.setVisibility(View.GONE);
    }

    private void showBankslipView(){
        bankslipItemView.setVisibility(View.VISIBLE);
        bankslipBottomBorder.setVisibility(View.VISIBLE);
    }

    private void cleanRecurrentCards() {
        int childCount = paymentOptionsLayout.getChildCount();
        // Walks from the last child back, so a removal shifts only children already checked.
        for (int i = childCount - 1; i >= 0; i--) {
            View childView = paymentOptionsLayout.getChildAt(i);
            // Rows are matched by tag identity with the recurring payment type, so any view
            // without that tag is kept.
            if (childView != null
                    && childView.getTag() == PaymentType.CREDIT_CARD_RECURRING_PAYMENT) {
                paymentOptionsLayout.removeView(childView);
            }
        }
    }

    public PaymentMethod getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    public void setSelectedPaymentOption(PaymentOptionView selectedPaymentOption) {
        this.selectedPaymentOption = selectedPaymentOption;
    }

    public PaymentOptionView getSelectedPaymentOption() {
        return selectedPaymentOption;
    }

    /**
     * Does nothing when no option has been selected yet.
     */
    public void customInvalidate() {
        if (selectedPaymentOption != null) {
            selectedPaymentOption.customInvalidate();
        }
    }

    public void setSelectedPaymentMethod(PaymentMethod selectedPaymentMethod) {
        this.selectedPaymentMethod = selectedPaymentMethod;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
