/*
 * Lists the user's orders, either as one flat list or in two swipeable tabs. afterView asks
 * MyOrderController to load the orders. updateUI groups them by group value into mapOrders; when
 * no order has a group it shows them in ordersList, otherwise it sets up the ViewPager with two
 * fixed tab titles and the sliding tabs. getOrders returns one group's orders from the same map.
 * An empty list shows the empty layout, and the view bound to startShop opens the home screen.
 */
package br.com.calvinia.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseMyAccountActivity;
import br.com.calvinia.adapters.MyOrdersAdapter;
import br.com.calvinia.adapters.OrderPageAdapter;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.controller.MyOrderController;
import br.com.calvinia.rest.model.Order;
import br.com.calvinia.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_orders)
public class MyOrdersActivity extends BaseMyAccountActivity {

    @StringRes
    String activityTitleMyorders;
    @ViewById
    ListView ordersList;
    @ViewById(R.id.order_viewpager)
    ViewPager viewPager;
    @ViewById(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabLayout;
    @ViewById
    RelativeLayout accountOrdersEmptyLayout;
    @Bean
    MyOrdersAdapter adapter;
    @Bean
    MyOrderController myOrderController;

    /**
     * Orders keyed by their group, filled only by separateOrders; orders whose group is null are
     * never stored here.
     */
    private Map<String, List<Order>> mapOrders = new HashMap<>();

    @Override
    public String activityNameForTracking() {
        return Activities.MY_ORDER.identifier();
    }

    @AfterViews
    void afterView(){
        myOrderController.loadOrders();
    }

    @Click(2131689677)
    void startShop() {
        HomeActivity_.intent(this).start();
    }

    public void updateUI(List<Order> orders){
        // An empty list goes straight to the empty layout and leaves mapOrders as it was.
        if(orders.isEmpty()){
            showEmptyLayout();
            return;
        }
        separateOrders(orders);
        // An empty map means no order carried a group, so all orders go to the flat list; for
        // example, three orders with null groups show as three rows.
        if(mapOrders.isEmpty()){
            adapter.setOrders(orders);
            ordersList.setAdapter(adapter);
            ordersList.setVisibility(View.VISIBLE);
            mSlidingTabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            accountOrdersEmptyLayout.setVisibility(View.GONE);
        } else {
            ArrayList<String> mapKeys = new ArrayList<>();
            mapKeys.add("Abertos");
            mapKeys.add("Fechados");

            // The pager adapter gets only the two fixed titles, not the map, so the tabs do not
            // depend on which groups exist.
            OrderPageAdapter orderPageAdapter = new OrderPageAdapter(getSupportFragmentManager(), mapKeys);
            viewPager.setAdapter(orderPageAdapter);
            // Looks up the same view id the field was injected from. The tab layout is then bound
            // to the pager after its custom tab view is set.
            mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setCustomTabView(R.layout.sliding_tab_layout_item_order, R.id.text_view_tab);
            mSlidingTabLayout.setViewPager(viewPager);

            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return Color.rgb(251,136,4);
                }

                @Override
                public int getDividerColor(int position) {
                    return Color.TRANSPARENT;
                }
            });

            ordersList.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            mSlidingTabLayout.setVisibility(View.VISIBLE);
        }
    }

    public void separateOrders(List<Order> orders){
        if(orders.isEmpty()){
            showEmptyLayout();
            return;
        }
        for (Order order : orders){
            // A group's list is created the first time that group is seen, and later orders of the
            // same group are appended in input order.
            if(order.getGroup() != null && (mapOrders.get(order.getGroup()) == null))
                mapOrders.put(order.getGroup(), new ArrayList<Order>());
            if(order.getGroup() != null)
                mapOrders.get(order.getGroup()).add(order);
        }

    }

    public List<Order> getOrders(String group){
        // Returns null for a group with no stored orders.
        return mapOrders.get(group);
    }

    private void  showEmptyLayout(){
        viewPager.setVisibility(View.GONE);
        mSlidingTabLayout.setVisibility(View.GONE);
        ordersList.setVisibility(View.GONE);
        accountOrdersEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getToolBarTitle(){
        return activityTitleMyorders;
    }

    @Override
    public boolean showLogo() {
        return false;
    }

}
