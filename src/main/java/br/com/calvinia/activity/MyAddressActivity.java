/*
 * Lists the user's saved addresses in three sections (billing, shipping and additional) and starts
 * the screen that adds one. setupAddress asks AddressController to load the list. updateUI stores
 * that list, rebuilds the sections from scratch, and shows an empty layout when there is nothing
 * to show. When the add or edit screen returns any result other than cancelled, onResult shows a
 * dialog and loads through the controller again. The stored list is also what createNewAddress
 * counts and what getAddresses returns.
 */
package br.com.calvinia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseMyAccountActivity;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.constants.AddressType;
import br.com.calvinia.controller.AddressController;
import br.com.calvinia.dialog.SimpleDialog;
import br.com.calvinia.dialog.SimpleDialog_;
import br.com.calvinia.rest.model.Address;
import br.com.calvinia.view.custom.AddressItemView_;
import br.com.calvinia.view.custom.ListHeaderViewGroup;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_addresses)
public class MyAddressActivity extends BaseMyAccountActivity {

    @Bean
    AddressController addressController;

    @ViewById
    LinearLayout addressListLayout;
    @ViewById
    LinearLayout addressBillingLayout;
    @ViewById
    LinearLayout addressShippingLayout;
    @ViewById
    LinearLayout addressAdditionalLayout;
    @ViewById
    RelativeLayout accountAddressEmptyLayout;
    @ViewById(R.id.address_additional_title)
    TextView addressAdditionalTitle;

    @ViewById(R.id.container_filter_text)
    ListHeaderViewGroup headerTitle;

    @StringRes
    String accountAddressTextFirst;
    @StringRes
    String accountAddressTextSecond;
    @StringRes
    String addressTitle;

    /**
     * Request code shared by the add screen started in createNewAddress and the onResult handler.
     */
    public static final int RESULT_CODE_ADDRESS = 1;

    /**
     * Holds the last list passed to updateUI or setAddresses, and may be null.
     */
    private List<Address> addresses;

    @AfterViews
    void setupAddress() {
        addressController.loadAddresses();
    }

    public void updateUI(List<Address> addresses) {
        this.addresses = addresses;
        // Clearing all three sections first keeps a reload from appending rows after those of the
        // previous list.
        addressBillingLayout.removeAllViews();
        addressShippingLayout.removeAllViews();
        addressAdditionalLayout.removeAllViews();
        addressAdditionalTitle.setVisibility(View.GONE);
        // The header shows the count between two fixed texts; a null list counts as 0.
        headerTitle.bind(accountAddressTextFirst, String.valueOf(addresses == null ? 0 : addresses.size()), accountAddressTextSecond);
        if (addresses == null || addresses.size() == 0) {
            addressListLayout.setVisibility(View.GONE);
            accountAddressEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        // An address that is default for both billing and shipping gets a row in both sections.
        // One that is neither goes to the additional section and makes its title visible again
        // after the hide above.
        for (final Address address : addresses) {
            if (address.isDefaultBilling())
                setAddress(address, addressBillingLayout, AddressType.BILLING);
            // Only an address that is neither default lands under additional addresses.
            if (address.isDefaultShipping())
                setAddress(address, addressShippingLayout, AddressType.SHIPPING);
            else if (!address.isDefaultBilling()) {
                setAddress(address, addressAdditionalLayout, AddressType.OTHER);
                addressAdditionalTitle.setVisibility(View.VISIBLE);
            }
        }
        addressListLayout.setVisibility(View.VISIBLE);
        accountAddressEmptyLayout.setVisibility(View.GONE);
    }

    private void setAddress(Address address, LinearLayout parentView, AddressType type) {
        // Each row is a newly built item view, bound with the address and the section's
        // AddressType.
        parentView.addView(AddressItemView_.build(this).bindWithChangeIcon(address, type));
    }

    @OnActivityResult(RESULT_CODE_ADDRESS)
    void onResult(int resultCode) {
        if (resultCode != RESULT_CANCELED) {
            String message = "";
            // Result codes other than created or edited still reach the dialog, with an empty
            // message.
            switch (resultCode) {
                case NewEditAdressActivity.RESULT_ADDRESS_CREATED:
                    message = getString(R.string.address_added);
                    break;
                case NewEditAdressActivity.RESULT_ADDRESS_EDITED:
                    message = getString(R.string.address_changed);
                    break;
                default:
                    break;
            }
            SimpleDialog dialog = SimpleDialog_.builder().message(message).title(getString(R.string.address_title)).build();
            dialog.show(this);
            // The dialog and the reload happen together for every result that is not cancelled.
            addressController.loadAddresses();

        }
    }

    @Click({2131689673, 2131689677})
    void createNewAddress() {
        // addresses is only set by updateUI or setAddresses; before the first load, or after a
        // null list, it is counted as 0, as the header counts it.
        NewEditAdressActivity_.intent(this).addressSize(addresses == null ? 0 : addresses.size()).startForResult(RESULT_CODE_ADDRESS);
    }

    @Override
    public String getToolBarTitle() {
        return addressTitle;
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    public String activityNameForTracking() {
        return Activities.MY_ADDRESS.identifier();
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }
}
