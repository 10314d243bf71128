/*
 * Header of the order details screen: bind fills the order number, date, payment label and both
 * addresses, and shows the boleto row only when the payment carries a boleto code. Tapping that
 * row copies the code to the clipboard and confirms with a toast. The order from the last bind is
 * kept so the click handler can reach its payment.
 */
package br.com.calvinia.view.custom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.Address;
import br.com.calvinia.rest.model.Order;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.item_order_detail_header)
public class MyOrderDetailsHeaderView extends LinearLayout {

    @ViewById
    TextView orderItemId, orderItemDate, orderItemPayment;

    @ViewById
    TextView orderAddressShipping, orderAddressBilling;

    @ViewById
    TextView orderItemBankslip;

    @StringRes
    String accountAddressFormat;

    @Bean
    Finance finance;

    @StringRes
    String copyBankslipCode;

    @SystemService
    ClipboardManager clipboardManager;

    private Order order;

    public MyOrderDetailsHeaderView(Context context) {
        super(context);
    }

    public MyOrderDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyOrderDetailsHeaderView bind(Order order) {
        this.order = order;

        // Prefixes the number with a hash, so order number 100000123 shows as #100000123.
        orderItemId.setText("#" + order.getOrderNumber());
        orderItemDate.setText(order.getDate());
        orderItemPayment.setText(order.getPayment().getMethodLabel());

        setFormatedAddress(orderAddressShipping, order.getShippingAddress());
        setFormatedAddress(orderAddressBilling, order.getBillingAddress());

        // Hidden again for an order without a boleto code, so a recycled view does not keep it.
        if (order.getPayment().getBoletoCode() != null) {
            orderItemBankslip.setVisibility(VISIBLE);
        } else {
            orderItemBankslip.setVisibility(GONE);
        }

        return this;
    }

    @Click(R.id.order_item_bankslip)
    void copyBankslipCode() {
        // Covers a tap arriving before any bind and an order whose payment has no boleto code; in
        // either case nothing is copied and no toast is shown.
        if (order != null && order.getPayment().getBoletoCode() != null) {
            // The first argument is only a label describing the clip; the text that is pasted is
            // the boleto code itself.
            ClipData clip = ClipData.newPlainText("boleto", order.getPayment().getBoletoCode());
            clipboardManager.setPrimaryClip(clip);
            Toast.makeText(getContext(), copyBankslipCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills accountAddressFormat with six values in this order: street, number, complement part,
     * city, the value Address.Region.idRegionforRegionName gives for the region, and postcode; the
     * format's placeholders must match this order and count.
     */
    private void setFormatedAddress(TextView textView, Address address) {

        textView.setText(String.format(accountAddressFormat,
                address.getAddress(),
                address.getStreetNumber(),
                addComplent(address),
                address.getCity(),
                Address.Region.idRegionforRegionName(address.getRegion()),
                address.getPostcode()));
    }

    /**
     * Returns an empty string for a null or empty complement; otherwise the separator plus
     * complement, with trim removing the leading space, so complement Apt 4 gives "/ Apt 4".
     */
    private String addComplent(Address address) {
        StringBuilder sb = new StringBuilder();

        /* appends the complement after a separator if it is not empty */
        if (address.getComplement() != null && !address.getComplement().isEmpty())
        {
            sb.append(" / ").append(address.getComplement());
        }

        return sb.toString().trim();
    }
}
