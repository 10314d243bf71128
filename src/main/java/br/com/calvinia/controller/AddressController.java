/*
 * Runs each address request on a background thread inside the activity's retriable wrapper,
 * showing the progress dialog first. It then passes the result to a UI-thread method that hides
 * the dialog and dispatches on the activity's type. List results go to the checkout or address
 * list screen, saves also serve the new/edit screen, and the postcode lookup goes to the new/edit
 * screen only. In updateAddresses, an activity of any other type gets no call.
 */
package br.com.calvinia.controller;

import br.com.calvinia.activity.CheckoutAddressesActivity;
import br.com.calvinia.activity.MyAddressActivity;
import br.com.calvinia.activity.NewEditAdressActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.Address;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Customer addresses for the address list, checkout and new/edit screens; every call answers with
 * the whole list, which goes back to the screen that asked.
 */
@EBean
public class AddressController extends BaseController {

    @Background
    public void loadAddresses() {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                // The secure client returns the session's full address list, and updateAddresses
                // posts it to the UI thread.
                updateAddresses(https().getAddress(prefs().sessionToken().get()));
            }
        });
    }

    @Background
    public void removeAddress(final Address address) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                // Only the address id is sent; the answer is the list as it stands after the
                // removal.
                updateAddresses(https().removeAddress(prefs().sessionToken().get(), address.getId()));
            }
        });
    }

    /**
     * An address without id is created, one with id is updated.
     */
    @Background
    public void saveNewAddress(final Address address) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                String token = prefs().sessionToken().get();
                // A null id takes the create call; any other id takes the update call with the id
                // passed as an Integer. Both calls answer with the list.
                List<Address> addresses = address.getId() == null ? https().sendAddress(token, address)
                        : https().updateAddress(token, Integer.valueOf(address.getId()), address);
                // Passes on the address object as it was given here, together with the list the
                // server returned.
                savedAddress(address, addresses);
            }
        });
    }

    @Background
    public void loadAddressForCep(final String postcode) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                // Uses http() rather than https() and sends no session token.
                updateAddressForCep(http().getAddressForPostalCode(postcode));
            }
        });
    }

    @UiThread
    void updateAddresses(List<Address> addresses) {
        // Hides the dialog before dispatching, so it closes even when the activity matches neither
        // screen.
        activity.hideDialog();
        if (activity instanceof CheckoutAddressesActivity) {
            ((CheckoutAddressesActivity) activity).updateUI(addresses);
        } else if (activity instanceof MyAddressActivity) {
            ((MyAddressActivity) activity).updateUI(addresses);
        }
    }

    /**
     * The edit screens close with their result; checkout shows the chosen address in its panel.
     */
    @UiThread
    void savedAddress(Address address, List<Address> addresses) {
        // Dialog first, because the new/edit branch finishes the activity.
        activity.hideDialog();
        if (activity instanceof NewEditAdressActivity) {
            ((NewEditAdressActivity) activity).finishSendResultLastActivity(address);
        } else if (activity instanceof CheckoutAddressesActivity) {
            ((CheckoutAddressesActivity) activity).setAddresses(addresses);
            ((CheckoutAddressesActivity) activity).bindView(address);
        } else {
            // Any other screen is handled like a list load, so the address list screen redraws
            // with the new list.
            updateAddresses(addresses);
        }
    }

    @UiThread
    void updateAddressForCep(Address address) {
        // Casts without a check, so only the new/edit screen may start a postcode lookup.
        activity.hideDialog();
        ((NewEditAdressActivity) activity).updateAddressForCep(address);
    }
}
