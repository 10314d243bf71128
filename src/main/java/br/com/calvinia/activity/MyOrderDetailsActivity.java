/*
 * Shows one order's details as a list: the order's items between a header and a footer, both built
 * from the order. The order arrives as an intent extra. afterView hands it to MyOrderController,
 * and updateUI builds the views from the order it is given.
 */
package br.com.calvinia.activity;

import android.widget.ListView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseMyAccountActivity;
import br.com.calvinia.adapters.OrderItemsAdapter;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.controller.MyOrderController;
import br.com.calvinia.rest.model.Order;
import br.com.calvinia.view.custom.MyOrderDetailsFooterView;
import br.com.calvinia.view.custom.MyOrderDetailsFooterView_;
import br.com.calvinia.view.custom.MyOrderDetailsHeaderView;
import br.com.calvinia.view.custom.MyOrderDetailsHeaderView_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_order_details)
public class MyOrderDetailsActivity extends BaseMyAccountActivity{

    @Bean
    OrderItemsAdapter orderItemsAdapter;
    @Bean
    MyOrderController myOrderController;

    @Extra
    Order order;

    @ViewById
    ListView detailsList;

    @StringRes
    String activityTitleMyorders;

    @Override
    public String activityNameForTracking() {
        return Activities.MY_ORDER_DETAIL.identifier();
    }

    /**
     * Reports this screen to the base class as a child screen, unlike the other account screens
     * here, which do not override this method.
     */
    @Override
    public boolean isChildView() {
        return true;
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @AfterViews
    void afterView(){
        myOrderController.loadOrder(order);
    }

    public void updateUI(Order order){
        MyOrderDetailsHeaderView orderDetailsHeaderView = MyOrderDetailsHeaderView_.build(this).bind(order);
        MyOrderDetailsFooterView orderDetailsFooterView = MyOrderDetailsFooterView_.build(this).bind(order);
        // The header and footer are added before setAdapter, which is the order older ListView
        // versions require for them to show.
        detailsList.addHeaderView(orderDetailsHeaderView);
        detailsList.addFooterView(orderDetailsFooterView);
        // The adapter gets only the order's item list; the ListView itself places the header and
        // footer around those items.
        orderItemsAdapter.setOrderItems(order.getItems());
        detailsList.setAdapter(orderItemsAdapter);
    }

    @Override
    public String getToolBarTitle(){
        return activityTitleMyorders;
    }
}
