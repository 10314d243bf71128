/*
 * Builds the checkout order summary as a flat column of views grouped by supplier. Each supplier
 * gets an optional header, one row per cart item and a footer with its freight, added to
 * resumeItems in that order.
 */
package br.com.calvinia.fragments;

import android.view.View;
import android.widget.LinearLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.fragments.api.BaseFragment;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.OrderResume;
import br.com.calvinia.rest.model.Supplier;
import br.com.calvinia.view.custom.OrderResumeView;
import br.com.calvinia.view.custom.OrderResumeView_;
import br.com.calvinia.view.custom.SectionFooterOrderResumeView;
import br.com.calvinia.view.custom.SectionFooterOrderResumeView_;
import br.com.calvinia.view.custom.SectionHeaderOrderResumeItemView;
import br.com.calvinia.view.custom.SectionHeaderOrderResumeItemView_;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_checkout_order_resume)
public class OrderResumeFragment extends BaseFragment {

    @ViewById
    LinearLayout resumeItems;

    public void updateUI(OrderResume orderResume) {
        // A null summary hides the section and leaves any earlier rows in place.
        if (orderResume == null) {
            resumeItems.setVisibility(View.GONE);
        } else {
            // Old rows are removed first, so repeated calls do not stack summaries.
            resumeItems.removeAllViews();
            resumeItems.setVisibility(View.VISIBLE);

            for (Supplier supplier : orderResume.getSuppliers()) {
                // A header is skipped only when the order has a single supplier named "Calvinia";
                // with more than one supplier every section gets one.
                if(orderResume.getSuppliers().size() > 1 || !"Calvinia".equals(supplier.getName())) {
                    SectionHeaderOrderResumeItemView header = SectionHeaderOrderResumeItemView_.build(activity);
                    // The flag is true when the supplier has more than one item, so suppliers with
                    // 3 items and 1 item get true and false.
                    header.bind(supplier.getName(), supplier.getItems().size() > 1);
                    resumeItems.addView(header);
                }

                for (CartItem item : supplier.getItems()) {
                    OrderResumeView viewItems = OrderResumeView_.build(activity);
                    viewItems.bind(item);
                    resumeItems.addView(viewItems);
                }

                SectionFooterOrderResumeView footerView = SectionFooterOrderResumeView_.build(activity);
                footerView.bind(supplier.getFreight());
                resumeItems.addView(footerView);
            }
        }
    }

    /**
     * updateUI builds its views from this activity field, so the field must hold a context before
     * that call.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
