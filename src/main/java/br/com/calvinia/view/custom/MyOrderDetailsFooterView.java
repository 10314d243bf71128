/*
 * Footer row of the order details list that shows the order's grand total, formatted as money text
 * by the injected Finance bean.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.Order;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_order_detail_footer)
public class MyOrderDetailsFooterView extends LinearLayout {
    @ViewById
    TextView orderItemPrice;

    @Bean
    Finance finance;

    public MyOrderDetailsFooterView(Context context) {
        super(context);
    }

    public MyOrderDetailsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses getGrandTotal, unlike the total shown in order list rows; returns this for chaining and
     * needs orderItemPrice to have been set by inflation first.
     */
    public MyOrderDetailsFooterView bind(Order order) {
        orderItemPrice.setText(finance.format(order.getGrandTotal()));

        return this;
    }
}
