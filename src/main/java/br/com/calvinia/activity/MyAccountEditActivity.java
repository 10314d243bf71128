/*
 * Hosts the registration fragment, built with its edit-customer flag set, in this screen's content
 * container once the views are bound. The toolbar takes the injected account title, and no logo is
 * shown.
 */
package br.com.calvinia.activity;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseMyAccountActivity;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.fragments.RegistrationFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.res.StringRes;

/**
 * Edits the logged-in customer through the registration form; RegisterLoginController closes this
 * screen with RESULT_OK once the server has the new data.
 */
@EActivity(R.layout.activity_account_edit)
public class MyAccountEditActivity extends BaseMyAccountActivity {

    /**
     * Injected by AndroidAnnotations from the string resource whose name matches this field.
     */
    @StringRes
    String activityTitleMyaccount;

    @Override
    public String activityNameForTracking() {
        return Activities.MY_EDIT_ACCOUNT.identifier();
    }

    @AfterViews
    void afterViews() {
        // The fragment is put in with replace, so a second run of afterViews leaves one form in
        // the container rather than stacking another.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.account_edit_content, RegistrationFragment_.builder().isEditCustomer(true).build())
                .commit();
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    public String getToolBarTitle() {
        return activityTitleMyaccount;
    }
}
