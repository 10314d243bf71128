/*
 * Shows the confirmation for the order passed in as a CheckoutResult extra, filling the three text
 * views once the views are bound. The bank-slip button becomes visible only when the payment
 * carries a slip URL, and tapping it opens that URL in a viewer. Setting the rating flag in the
 * preferences is what makes HomeActivity offer its review dialog on its next start. The continue
 * button starts the home screen.
 */
package br.com.calvinia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.ShippingMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The placed order: its number, payment and delivery estimate; a bank-slip payment also gets a
 * button that opens the slip.
 */
@EActivity(R.layout.activity_checkout_success)
public class CheckoutSuccessActivity extends BaseActivity {

    /**
     * Must be set when the screen is started: afterViews and openBankslip read it with no null
     * check.
     */
    @Extra
    CheckoutResult checkoutResult;

    @ViewById
    TextView checkoutSuccessOrderNumber, checkoutSuccessPayment, checkoutSuccessDelivery;

    @ViewById
    Button checkoutSuccessBankslip;

    @Override
    public String activityNameForTracking() {
        return Activities.CHECKOUT_SUCCESS.identifier();
    }

    @AfterViews
    void afterViews() {
        // After a placed order the next home asks for a review.
        prefs.showDialogRating().put(true);
        checkoutSuccessOrderNumber.setText("#" + checkoutResult.getOrderNumber());
        checkoutSuccessPayment.setText(checkoutResult.getPayment().getLabel());
        ShippingMethod.DeliveryTime deliveryTime = checkoutResult.getDeliveryTime();
        if (deliveryTime != null) {
            // Example: a delivery time of 3 to 7 passes 3 and 7 as the string's two format
            // arguments. Without a delivery time, this view keeps whatever the layout gave it.
            checkoutSuccessDelivery.setText(getString(R.string.checkout_success_delivery, deliveryTime.getMin(), deliveryTime.getMax()));
        }
        // This check is the only place the button is shown, which is what keeps openBankslip from
        // parsing a null URL.
        if (checkoutResult.getPayment().getBoletoUrl() != null) {
            checkoutSuccessBankslip.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.checkout_success_bankslip)
    void openBankslip() {
        // Reached only through the button, which afterViews shows only for a non-null slip URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(checkoutResult.getPayment().getBoletoUrl())));
    }

    @Click(R.id.checkout_success_continue)
    void continueShopping() {
        HomeActivity_.intent(this).start();
    }

    @Override
    public boolean isChildView() {
        return true;
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.checkout_success_title);
    }
}
