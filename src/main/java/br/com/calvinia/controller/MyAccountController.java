/*
 * Fetches the logged-in customer's profile with the session token and copies each field into prefs
 * off the main thread. Then, on the UI thread, it hides the dialog and lets MyAccountInfoActivity
 * redraw from those prefs.
 */
package br.com.calvinia.controller;

import br.com.calvinia.activity.MyAccountInfoActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.Customer;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Refreshes the stored customer data from the server; the info screen shows it from prefs.
 */
@EBean
public class MyAccountController extends BaseController {

    @Background
    public void loadUserInfo() {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                Customer customer = https().loadUserInfo(prefs().sessionToken().get());
                prefs().userEmail().put(customer.getEmail());
                prefs().userFirstName().put(customer.getFirstName());
                prefs().userLastName().put(customer.getLastName());
                prefs().userTaxIdentification().put(customer.getTaxIdentification());
                prefs().userGender().put(customer.getGender());
                // A null subscription flag is stored as false rather than unboxed, which would
                // throw.
                prefs().userNewsletter().put(customer.getIsNewsletterSubscribed() != null && customer.getIsNewsletterSubscribed());
                // The birthday comes as year-month-day.
                if (customer.getBirthday() != null) {
                    // For example, "1990-05-21" splits into 1990, 5 and 21, and parseInt drops the
                    // leading zero. Without a birthday, the stored date stays as it was.
                    String[] birthday = customer.getBirthday().split("-");
                    prefs().userYear().put(Integer.parseInt(birthday[0]));
                    prefs().userMonth().put(Integer.parseInt(birthday[1]));
                    prefs().userDay().put(Integer.parseInt(birthday[2]));
                }
                track().viewCustomer();
                // Called last, so the screen reads prefs only after every field is written.
                updateUserInfo();
            }
        });
    }

    @UiThread
    void updateUserInfo() {
        activity.hideDialog();
        ((MyAccountInfoActivity) activity).updateUI();
    }
}
