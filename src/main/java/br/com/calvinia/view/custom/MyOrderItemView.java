/*
 * List row for one order: bind shows its number, date, formatted total and item count, and keeps
 * the order so the details button can open MyOrderDetailsActivity_ with it. The hosting Context
 * must be a BaseActivity, as both constructors cast it.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.MyOrderDetailsActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.rest.model.Order;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.activity_orders_item)
public class MyOrderItemView extends LinearLayout {

    @ViewById
    TextView orderItemDate, orderItemPrice, orderItemId, orderItemNumber;

    @StringRes
    String orderItemNumberLabel;

    @Bean
    Finance finance;

    private final BaseActivity activity;

    private Order order;

    public MyOrderItemView(Context context) {
        super(context);
        activity = (BaseActivity) context;
    }

    public MyOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
    }

    /**
     * Must follow inflation, as the four text fields are null before it; returns this so an
     * adapter can bind and return the row together.
     */
    public MyOrderItemView bind(final Order order) {
        this.order = order;

        orderItemId.setText("#" + order.getOrderNumber());
        orderItemDate.setText(order.getDate());
        orderItemPrice.setText(finance.format(order.getTotal()));
        // orderItemNumberLabel is a format string taking the item count as its argument, so a
        // count of 3 fills its placeholder with 3.
        orderItemNumber.setText(String.format(orderItemNumberLabel, order.getItemsCount()));

        return this;
    }

    @Click(R.id.details_button)
    void viewDetails() {
        MyOrderDetailsActivity_
                .intent(activity)
                .order(order)
                .start();
    }
}
