package br.com.calvinia.controller;

import android.app.Activity;
import android.util.Log;

import br.com.calvinia.activity.HomeActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.activity.api.BaseRegisterLoginActivity;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.Customer;
import br.com.calvinia.rest.model.Login;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

import retrofit.RetrofitError;

/**
 * Login, registration, customer edit and logout. The password typed at login or registration is
 * kept with the customer so an expired session can be renewed without asking again.
 */
@EBean
public class RegisterLoginController extends BaseController {

    private static final String TAG = RegisterLoginController.class.getSimpleName();

    @Background
    public void doLogin(final Login login, final Keys.LoginLocation loginLocation) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                Customer customer = https().doLogin(login);
                // Kept on the customer so doLoginRenewToken can log in again later without asking.
                customer.setPassword(login.getPassword());
                track().login(customer, loginLocation);
                ((BaseRegisterLoginActivity) activity).redirect(customer);
            }
        });
    }

    /**
     * A new customer is logged in as after a login; an edit stores the new data and closes the
     * edit screen with RESULT_OK.
     */
    @Background
    public void registerNewUser(final Customer customer, final Boolean isEditCustomer) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                // isEditCustomer must not be null, since unboxing it throws.
                if (isEditCustomer) {
                    Customer edited = https().editUser(prefs().sessionToken().get(), customer);
                    prefs().userEmail().put(edited.getEmail());
                    prefs().userFirstName().put(edited.getFirstName());
                    prefs().userLastName().put(edited.getLastName());
                    prefs().userGender().put(edited.getGender());
                    prefs().userNewsletter().put(edited.getIsNewsletterSubscribed() != null && edited.getIsNewsletterSubscribed());
                    track().updateUser(edited);
                    editFinished();
                } else {
                    Customer registered = https().registerNewUser(customer);
                    registered.setPassword(customer.getPassword());
                    // Set only for a new registration, never on an edit.
                    prefs().newCustomer().put(true);
                    track().register(registered);
                    ((BaseRegisterLoginActivity) activity).redirect(registered);
                }
            }
        });
    }

    /**
     * While the logout runs, an API error is shown as the logout failure message.
     */
    @Background
    public void doLogout() {
        // Set before the call so an error in it is shown as a logout failure. logouOnApp clears
        // it.
        activity.setLogoutTask(true);
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                https().doLogout(prefs().sessionToken().get());
                // The local session is dropped only after the server accepted the logout. false
                // keeps the user on the current screen.
                logouOnApp(false);
            }
        });
    }

    /**
     * Drops the session kept on the device. goHome leaves the current screen, used when the server
     * refused the session the screen was using.
     */
    public void logouOnApp(boolean goHome) {
        // Clears the flag doLogout set. A direct call just leaves it false.
        activity.setLogoutTask(false);
        // Only session, credential and wishlist keys are removed. E-mail, name and the other
        // profile prefs stay.
        prefs().isLoggedIn().put(false);
        prefs().sessionToken().remove();
        prefs().userId().remove();
        prefs().userPassword().remove();
        prefs().wishList().remove();
        track().logout();
        // Posts to the UI thread, since this method can run on a background thread.
        loggedOut(goHome);
    }

    /**
     * Logs in again with the stored e-mail and password, then replays the request that found the
     * session expired.
     */
    @Background
    public void doLoginRenewToken(BaseActivity.Retriable retriable) {
        Login login = new Login();
        login.setLogin(prefs().userEmail().get());
        login.setPassword(prefs().userPassword().get());
        try {
            // renewToken gets the fresh login answer and the request to replay.
            activity.renewToken(https().doLogin(login), retriable);
        } catch (RetrofitError e) {
            Log.e(TAG, "Error while renewing the session", e);
        }
    }

    @UiThread
    void editFinished() {
        activity.hideDialog();
        // RESULT_OK tells the calling screen the edit went through.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @UiThread
    void loggedOut(boolean goHome) {
        activity.hideDialog();
        // Redraws the drawer for the logged-out state.
        activity.refreshMenu();
        // Only when the server refused the session the screen was using.
        if (goHome) {
            HomeActivity_.intent(activity).start();
        }
    }
}
