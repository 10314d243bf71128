/*
 * Builds the payment step from the two address ids and the saved cart. checkoutBase holds the ids,
 * the cart token and the coupons, and each change is sent through
 * checkoutController.loadCheckoutData. The Checkout given to updateUI decides the shipping method,
 * which selectShippingMethod pushes to the four fragments and to the bottom totals. Placing an
 * order validates the payment fragment and sends an order tied to the selected freight method.
 * redirect ends the flow, and handleCustomAPIError reacts to coupon and order failures.
 */
package br.com.calvinia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseCheckoutActivity;
import br.com.calvinia.adapters.checkout.PaymentOptionView;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.controller.CheckoutController;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.dialog.api.Dialogs;
import br.com.calvinia.dialog.api.InfoDialog_;
import br.com.calvinia.fragments.CouponFragment;
import br.com.calvinia.fragments.OrderResumeFragment;
import br.com.calvinia.fragments.PaymentOptionsFragment;
import br.com.calvinia.fragments.ShippingMethodFragment;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.rest.model.Checkout;
import br.com.calvinia.rest.model.CheckoutBase;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.Coupon;
import br.com.calvinia.rest.model.ErrorVO;
import br.com.calvinia.rest.model.Installment;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.utils.Call;
import br.com.calvinia.utils.ErrorUtils;
import br.com.calvinia.utils.Finance;
import br.com.calvinia.view.custom.CreditCardItemView;
import br.com.calvinia.view.custom.RecurrentCardItemView;

import com.ad4screen.sdk.Tag;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@Tag(name = "/checkout/details")
@EActivity(R.layout.activity_checkout_details)
@OptionsMenu(R.menu.sales_call)
public class CheckoutDetailsActivity extends BaseCheckoutActivity {

    /**
     * Extras passed by the address step; afterViews copies them into checkoutBase.
     */
    @Extra
    String billingAddressId;

    @Extra
    String shippingAddressId;

    @FragmentById
    CouponFragment couponFragment;

    @FragmentById
    ShippingMethodFragment shippingMethodFragment;

    @FragmentById
    PaymentOptionsFragment paymentOptionsFragment;

    @FragmentById
    OrderResumeFragment orderResumeFragment;

    @ViewById
    TextView checkoutBottomPriceNormal;

    @ViewById
    TextView checkoutCoupon;

    @ViewById
    TextView checkoutCouponViewLabel;

    @ViewById
    TextView checkoutTotalView;

    @ViewById
    TextView checkoutTotalViewLabel;

    @ViewById
    TextView checkoutShippingView;

    @ViewById
    TextView checkoutShippingViewLabel;

    @ViewById
    TextView priceUpUntil;

    @ViewById
    TextView priceInstallment;

    @Bean
    Finance finance;

    @Bean
    CheckoutController checkoutController;


    @StringRes
    String checkoutShippingMethodAlert;

    @StringRes
    String checkoutPaymentValidateAlert;

    @StringRes
    String checkoutLabelInstallment;


    /**
     * Current freight choice, kept across reloads so updateUI can find the same method in the
     * fresh Checkout.
     */
    private ShippingMethod selectedShippingMethod;

    private Checkout checkout;

    /**
     * One request body is reused for every reload, so coupon changes keep the addresses and cart
     * token set in afterViews.
     */
    private final CheckoutBase checkoutBase = new CheckoutBase();

    @Override
    public String activityNameForTracking() {
        return Activities.CHECKOUT_DETAILS.identifier();
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.account_req_item_payment);
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @AfterViews
    void afterViews() {
        this.checkoutBase.setBillingAddressId(billingAddressId);
        this.checkoutBase.setShippingAddressId(shippingAddressId);

        // cartVO is refreshed from the saved cart here and reused later for the token on coupon
        // changes and on the order.
        cartVO = rest.getGson().fromJson(getPrefs().cartVO().get(), CartVO.class);
        checkoutBase.setCartToken(cartVO.getToken());

        checkoutController.loadCheckoutData(cartVO.getToken(), checkoutBase);
    }

    public void updateUI(Checkout checkout) {
        this.checkout = checkout;
        // A reload keeps the user's freight choice by matching freightMethod, then takes the new
        // object so its totals and coupons are current. Example: method A is chosen, a coupon is
        // applied, and the reload returns A with a lower grand total; that new A replaces the old
        // one. If nothing matches, the previous object stays. On the first load the first method
        // is taken.
        if (selectedShippingMethod != null) {
            for (ShippingMethod shippingMethod : checkout.getShippingMethods()) {
                if (shippingMethod.getFreightMethod().equals(selectedShippingMethod.getFreightMethod())) {
                    selectedShippingMethod = shippingMethod;
                    break;
                }
            }
        } else {
            selectedShippingMethod = checkout.getShippingMethods().get(0);
        }
        // False here, so a reload never shows the freight alert.
        selectShippingMethod(selectedShippingMethod, false);
    }

    public void selectShippingMethod(ShippingMethod shippingMethod, boolean showDialog) {
        // The alert appears before the swap when the user changes method by hand.
        if (showDialog) {
            InfoDialog_.builder().infoMessage(checkoutShippingMethodAlert).build().show(this);
        }
        selectedShippingMethod = shippingMethod;

        couponFragment.updateUI(shippingMethod);
        // Each fragment gets the activity before its updateUI, so it can call back into it.
        shippingMethodFragment.setActivity(this);
        shippingMethodFragment.updateUI(checkout);
        paymentOptionsFragment.setActivity(this);
        paymentOptionsFragment.updateUI(shippingMethod);
        orderResumeFragment.updateUI(checkout.getOrderResume());

        updateOrderResume(shippingMethod);
    }

    public void updateOrderResume(ShippingMethod shippingMethod) {
        String itemsTotal = shippingMethod.getItemsTotal();

        checkoutTotalViewLabel.setText("Subtotal: ");
        checkoutTotalView.setText(finance.format(itemsTotal));

        checkoutShippingViewLabel.setText("Frete: ");
        // Free freight shows the method's label instead of a price.
        checkoutShippingView.setText((shippingMethod.isFreeFreight()) ?
                shippingMethod.getLabel() :
                finance.format(shippingMethod.getFreightCalculated()));

        // Coupon details
        List<Coupon> coupons = shippingMethod.getCoupons();
        // Only the first coupon is shown, with its discount printed behind a leading minus.
        if (coupons != null && !coupons.isEmpty()) {
            Coupon coupon = coupons.get(0);
            String code = coupon.getCode();
            checkoutCouponViewLabel.setText("Cupom ( " + code + " ): ");
            checkoutCoupon.setText(" - " + finance.format(coupon.getDiscount().toString()));

            checkoutCoupon.setVisibility(View.VISIBLE);
            checkoutCouponViewLabel.setVisibility(View.VISIBLE);
        } else {
            checkoutCoupon.setVisibility(View.GONE);
            checkoutCouponViewLabel.setVisibility(View.GONE);
        }

        if (shippingMethod.isNoPayment()) {
            checkoutBottomPriceNormal.setText("sem pagamento");
        } else {
            checkoutBottomPriceNormal.setText(finance.format(shippingMethod.getGrandTotal()));
        }

        // The installment line appears only for the two card option types, and only when one of
        // them has an installment selected. checkoutLabelInstallment is formatted with the count.
        // Any other case hides both views.
        PaymentOptionView selectedPaymentOption = paymentOptionsFragment.getSelectedPaymentOption();
        Installment selectedInstallment = null;
        if (selectedPaymentOption instanceof CreditCardItemView) {
            selectedInstallment = ((CreditCardItemView) selectedPaymentOption).getSelectedInstallment();
        } else if (selectedPaymentOption instanceof RecurrentCardItemView) {
            selectedInstallment = ((RecurrentCardItemView) selectedPaymentOption).getSelectedInstallment();
        }

        if (selectedInstallment != null) {
            priceUpUntil.setText(String.format(checkoutLabelInstallment, selectedInstallment.getCount()));
            priceUpUntil.setVisibility(View.VISIBLE);
            priceInstallment.setText(finance.format(selectedInstallment.getValue()));
            priceInstallment.setVisibility(View.VISIBLE);
        } else {
            priceUpUntil.setVisibility(View.GONE);
            priceInstallment.setVisibility(View.GONE);
        }
    }

    @Click(R.id.checkout_add_coupon)
    void applyCoupon() {
        // Replaces any coupon list with the single selected coupon and reloads the whole checkout,
        // so totals are not computed in this class.
        Coupon coupon = couponFragment.selectCoupon();
        checkoutBase.setCoupons(Arrays.asList(coupon));
        checkoutController.loadCheckoutData(cartVO.getToken(), checkoutBase);
    }

    @Click(R.id.checkout_remove_coupon)
    void removeCoupon() {
        // Null removes coupons from the request, and the reload then refreshes the totals.
        checkoutBase.setCoupons(null);
        checkoutController.loadCheckoutData(cartVO.getToken(), checkoutBase);
    }

    @Click(R.id.checkout_bottom_place_order_btn)
    void onClickCheckoutButton() {
        boolean isValid = paymentOptionsFragment.validate();
        if (!isValid) {
            // The fragment's own message wins; the generic alert is used when the fragment gives
            // none.
            String message = paymentOptionsFragment.getMessage() == null ? checkoutPaymentValidateAlert : paymentOptionsFragment.getMessage();
            InfoDialog_.builder().infoMessage(message).build().show(this);
        } else {
            // The order gets the cart token and the freight method of the current choice.
            CheckoutOrder checkoutOrder = paymentOptionsFragment.generateCheckoutOrder();
            checkoutOrder.setCartToken(cartVO.getToken());
            checkoutOrder.setFreightMethod(selectedShippingMethod.getFreightMethod());
            checkoutController.sendOrder(checkoutOrder, selectedShippingMethod);
        }
    }

    public void redirect(CheckoutResult order) {
        // The stored cart and the badge count are cleared before the success screen opens, and
        // finish keeps the back button from returning to payment.
        resetPersistentCart();
        menu.resetCartItemCountActionBar();
        CheckoutSuccessActivity_.intent(this).checkoutResult(order).start();
        finish();
    }

    private void trackFailedPayment(List<ErrorVO> errorVOs) {
        // Gathers the error text, user id, payment method and grand total for the failed-payment
        // event.
        String errorMessage = ErrorUtils.buildMessage(errorVOs);
        String customerId = prefs.userId().get();
        String paymentMethod = paymentOptionsFragment.getSelectedPaymentMethod().getPaymentMethod();
        String grandTotal = selectedShippingMethod.getGrandTotal();
        track().failedPayment(errorMessage, customerId, paymentMethod, grandTotal);
    }

    @Override
    protected boolean handleCustomAPIError(final List<ErrorVO> errorVOs) {
        // The base handling runs first and its result is returned unchanged; the branches below
        // only add tracking and fragment updates.
        boolean handled = super.handleCustomAPIError(errorVOs);

        if (ErrorUtils.hasCode("API_ADD_COUPON_ERROR", errorVOs)) {
            // Tracks the code of the coupon currently selected in the fragment; the fragment
            // change is posted to the UI thread.
            track().couponError(couponFragment.selectCoupon().getCode());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    couponFragment.invalidCoupon();
                }
            });
        } else if (ErrorUtils.hasCode("API_ORDER_FAILURE", errorVOs)) {
            // Only a refused order is tracked as a failed payment, with the selected method's
            // grand total.
            trackFailedPayment(errorVOs);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    paymentOptionsFragment.customInvalidate();
                }
            });
        }

        return handled;
    }

    public ShippingMethod getSelectedShippingMethod() {
        return selectedShippingMethod;
    }

    public void setSelectedShippingMethod(ShippingMethod selectedShippingMethod) {
        this.selectedShippingMethod = selectedShippingMethod;
    }

    public Checkout getCheckout() {
        return checkout;
    }

    public void setCheckout(Checkout checkout) {
        this.checkout = checkout;
    }

    @OptionsItem(R.id.sales_call_menu)
    protected void onSalesCallClick() {
        // Same call menu as the address step: it only opens the dialer, and SP and BR share a
        // number.
        Dialogs.List.CALL.show(this, Call.getAllStrings(getApplicationContext()), new BaseListDialog.ListDialogHandler() {
            @Override
            public void doOnSelect(String clickedItem, int position) {
                Call callItem = Call.forString(CheckoutDetailsActivity.this, clickedItem);
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                switch (callItem) {
                    case SP:
                        track().call();
                        callIntent.setData(Uri.parse("tel:(11) 5550-0100"));
                        startActivity(callIntent);
                        break;
                    case RJ:
                        track().call();
                        callIntent.setData(Uri.parse("tel:0800 555 0199"));
                        startActivity(callIntent);
                        break;
                    case BR:
                        track().call();
                        callIntent.setData(Uri.parse("tel:(11) 5550-0100"));
                        startActivity(callIntent);
                        break;
                }
            }
        });
    }

}
