/*
 * Lets the shopper settle a shipping address and a billing address before paying. updateUI fills
 * the two panels from the loaded list and opens a picker dialog for any role left without a
 * default. The bottom sheet opened by addressShow returns one choice through bindView, which uses
 * the type field that addressShow set. The delivery checkbox makes billing reuse shipping, and
 * openCheckbox remembers an untick that closing the sheet must undo. proceedToCheckout passes both
 * ids on to the payment screen.
 */
package br.com.calvinia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseCheckoutActivity;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.constants.AddressType;
import br.com.calvinia.controller.AddressController;
import br.com.calvinia.dialog.AddressListDialog;
import br.com.calvinia.dialog.AddressListDialog_;
import br.com.calvinia.dialog.api.BaseInformationDialog_;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.dialog.api.Dialogs;
import br.com.calvinia.rest.model.Address;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.utils.Call;
import br.com.calvinia.view.custom.AddressItemView;
import br.com.calvinia.view.custom.AddressItemView_;
import br.com.calvinia.view.custom.BottomSheetAddressGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_checkout_addresses)
@OptionsMenu(R.menu.sales_call)
public class CheckoutAddressesActivity extends BaseCheckoutActivity {

    /**
     * Request code for the add/edit address screen; onResult reloads the list when that screen
     * returns with any result other than cancel.
     */
    public static final int RESULT_CODE_ADDRESS = 1;


    @ViewById
    LinearLayout addressBillingLayout;

    @ViewById
    LinearLayout addressShippingLayout;

    @ViewById(R.id.bottom_sheet_address)
    BottomSheetAddressGroup bottomSheet;

    @ViewById
    CheckBox addressDeliveryCheckbox;

    @Bean
    AddressController addressController;


    @StringRes
    String checkoutAddressFirstHeader;

    @StringRes
    String checkoutAddressSecondHeader;

    @StringRes(R.string.checkout_address_warning)
    String noDefaultAdresses;

    @StringRes
    String checkoutChangeAddressWarning;

    /**
     * Holds the last list given to updateUI or setAddresses and stays null until then;
     * createNewAddress and changeAddress read it.
     */
    private List<Address> addresses;

    private boolean hasDefaultBillingAddress;

    private boolean hasDefaultShippingAddress;

    /**
     * Role being edited through the bottom sheet, set only by addressShow and read by bindView,
     * createNewAddress and onResult.
     */
    private AddressType type;

    /**
     * True only while the checkbox has just been unticked and the billing sheet is open;
     * closeAddress uses it to tick the box again, and a completed pick or a refresh clears it.
     */
    private Boolean openCheckbox = false;

    @Override
    public String activityNameForTracking() {
        return Activities.CHECKOUT_ADDRESSES.identifier();
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.address_title);
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the cart saved in preferences on every resume, so coming back here after the cart
        // was emptied closes the screen.
        CartVO newCartVO = rest.getGson().fromJson(prefs.cartVO().get(), CartVO.class);
        if(newCartVO.getItems() == null || newCartVO.getItems().isEmpty()){
            finish();
        }
    }

    @AfterViews
    protected void afterViews() {
        // Only starts the load; nothing is drawn here.
        addressController.loadAddresses();
    }

    public void updateUI(List<Address> addresses) {
        this.addresses = addresses;
        bottomSheet.init();
        openCheckbox = false;
        if (addresses.isEmpty()) {
            // With no saved address the user is sent straight to the new-address screen. The rest
            // of the method still runs and clears both panels, and changeAddress finds nothing to
            // offer.
            CheckoutNewEditAdressActivity_.intent(this).addressSize(addresses.size()).isEditAddress(false).startForResult(RESULT_CODE_ADDRESS);
        }
        // The flags are reset together with the views so they always describe what the panels now
        // hold.
        hasDefaultBillingAddress = false;
        addressBillingLayout.removeAllViews();
        hasDefaultShippingAddress = false;
        addressShippingLayout.removeAllViews();
        // An address flagged as both default billing and default shipping is shown in both
        // panels.
        for (Address address : addresses) {
            if (address.isDefaultBilling()) {
                // If more than one address carries a default flag, each one is added; later steps
                // use child 0, the first in list order.
                addressBillingLayout.addView(AddressItemView_.build(this).bindWithChangeIcon(address, AddressType.BILLING));
                hasDefaultBillingAddress = true;
            }
            if (address.isDefaultShipping()) {
                addressShippingLayout.addView(AddressItemView_.build(this).bindWithChangeIcon(address, AddressType.SHIPPING));
                hasDefaultShippingAddress = true;
            }
        }

        // Billing is only demanded when the checkbox is unticked; with it ticked, billing falls
        // back to the shipping address at checkout.
        if (!hasDefaultBillingAddress && !addressDeliveryCheckbox.isChecked()) {
            changeAddress(AddressType.BILLING);
        }

        if (!hasDefaultShippingAddress) {
            changeAddress(AddressType.SHIPPING);
        }

        hideDialog();
    }

    /**
     * Shows the address picked in the bottom sheet in the panel named by type and replaces what
     * was there; if type was never set, neither panel changes.
     */
    public void bindView(Address address) {
        if (type == AddressType.SHIPPING) {
            addressShippingLayout.removeAllViews();
            addressShippingLayout.addView(AddressItemView_.build(this).bindWithChangeIcon(address, AddressType.SHIPPING));
        } else if (type == AddressType.BILLING) {
            addressBillingLayout.removeAllViews();
            addressBillingLayout.addView(AddressItemView_.build(this).bindWithChangeIcon(address, AddressType.BILLING));
        }

        // A panel left empty (no default billing while the checkbox is ticked) gives a null
        // address, and the panels are then not compared.
        Address shippingAddress = addressShippingLayout.getChildCount() > 0 ? ((AddressItemView) addressShippingLayout.getChildAt(0)).getAddress() : null;
        Address billingAddress = addressBillingLayout.getChildCount() > 0 ? ((AddressItemView) addressBillingLayout.getChildAt(0)).getAddress() : null;
        openCheckbox = false;

        // Picking the same address for both roles hides billing and ticks the checkbox. Different
        // ids show billing again unless the box is ticked. Example: shipping id 7, then billing id
        // 7 gives a hidden billing panel and a ticked box.
        if(shippingAddress != null && billingAddress != null){
            if (shippingAddress.getId().equals(billingAddress.getId())) {
                addressBillingLayout.setVisibility(View.GONE);
                addressDeliveryCheckbox.setChecked(true);
            } else if(!addressDeliveryCheckbox.isChecked()){
                addressBillingLayout.setVisibility(View.VISIBLE);
            }
        }

        hideDialog();
        bottomSheet.hide();
    }

    @Click(R.id.checkout_go_to_details)
    void proceedToCheckout() {
        // Blocks checkout when no shipping address is set, or when no billing address is set and
        // the unticked checkbox keeps billing from reusing shipping.
        if (!hasDefaultShippingAddress || (!hasDefaultBillingAddress && !addressDeliveryCheckbox.isChecked())) {
            BaseInformationDialog_.builder().message(noDefaultAdresses).timeout(2500).build().show(this);
            return;
        }
        // The check above guarantees at least one shipping view, and a billing view whenever the
        // box is unticked.
        Address shippingAddress = ((AddressItemView) addressShippingLayout.getChildAt(0)).getAddress();
        Address billingAddress = addressDeliveryCheckbox.isChecked() ? shippingAddress : ((AddressItemView) addressBillingLayout.getChildAt(0)).getAddress();

        // The flags clear any stacked screens above the target and keep the details screen out of
        // history.
        CheckoutDetailsActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .billingAddressId(billingAddress.getId())
                .shippingAddressId(shippingAddress.getId())
                .start();
    }

    @OnActivityResult(RESULT_CODE_ADDRESS)
    void onResult(int resultCode, Intent data) {
        // Any result other than cancel triggers a reload, not just RESULT_OK. Billing is made
        // visible first so the reloaded billing panel can be seen.
        if (resultCode != RESULT_CANCELED) {
            if (type == AddressType.BILLING) {
                addressBillingLayout.setVisibility(View.VISIBLE);
            }
            addressController.loadAddresses();
        }
    }

    @Click(R.id.create_new_address)
    void createNewAddress() {
        CheckoutNewEditAdressActivity_.intent(this).addressSize(addresses.size()).type(type).startForResult(RESULT_CODE_ADDRESS);
    }

    @Click(R.id.address_delivery_checkbox)
    void addressDelivery() {
        // A CheckBox flips its checked state before the click handler runs, so isChecked here is
        // already the new state.
        if (addressDeliveryCheckbox.isChecked()) {
            addressBillingLayout.setVisibility(View.GONE);
        } else {
            openCheckbox = true;
            addressShow(AddressType.BILLING);
        }

    }

    /**
     * Offers every loaded address in a dialog that cannot be cancelled and appends the chosen one
     * to the panel for type. Addresses are keyed by createAddressString, so two with the same text
     * collapse into one entry. The dialog lists them in HashMap order, not load order. An empty
     * list shows nothing.
     */
    private void changeAddress(final AddressType type) {
        List<Address> addresses = new ArrayList<>();
        // The copy gives the dialog keys built from a snapshot of the list.
        addresses.addAll(getAddresses());
        if (!addresses.isEmpty()) {
            final Map<String, Address> addressMap = new HashMap<>();
            for (Address address : addresses) {
                addressMap.put(address.createAddressString(), address);
            }

            AddressListDialog addressDialog = new AddressListDialog_();
            addressDialog.setListData(new ArrayList<>(addressMap.keySet()));
            addressDialog.setType(type);
            final CheckoutAddressesActivity activity = this;
            addressDialog.setHandler(new BaseListDialog.ListDialogHandler() {
                @Override
                public void doOnSelect(String clickedItem, int position) {
                    Address address = addressMap.get(clickedItem);
                    if (type == AddressType.SHIPPING) {
                        // The view is appended without clearing the panel; updateUI has already
                        // emptied it before calling here.
                        addressShippingLayout.addView(AddressItemView_.build(activity).bindWithChangeIcon(address, AddressType.SHIPPING));
                        hasDefaultShippingAddress = true;
                    }
                    if (type == AddressType.BILLING) {
                        addressBillingLayout.addView(AddressItemView_.build(activity).bindWithChangeIcon(address, AddressType.BILLING));
                        hasDefaultBillingAddress = true;
                        // The picked billing address is always shown.
                        if(!addressBillingLayout.isShown()){
                            addressBillingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            addressDialog.setCancelDialogAble(false);
            addressDialog.show(this);
        }
    }


    @Click(R.id.close_checkout_address)
    void closeAddress() {
        // Closing the sheet without a choice re-ticks a box the user had just unticked, so billing
        // goes back to reusing shipping at checkout.
        bottomSheet.hide();
        if (openCheckbox) {
            addressDeliveryCheckbox.setChecked(openCheckbox);
        }
        openCheckbox = false;
    }

    public void addressShow(AddressType type) {
        // Records the role for bindView and createNewAddress before the sheet opens.
        this.type = type;
        bottomSheet.setType(type);
        bottomSheet.show();
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    @OptionsItem(R.id.sales_call_menu)
    protected void onSalesCallClick() {
        // Lists the call options and opens the dialer with the number tied to the chosen one.
        // ACTION_DIAL only fills in the number, so the user still places the call. SP and BR dial
        // the same number.
        Dialogs.List.CALL.show(this, Call.getAllStrings(getApplicationContext()), new BaseListDialog.ListDialogHandler() {
            @Override
            public void doOnSelect(String clickedItem, int position) {
                Call callItem = Call.forString(CheckoutAddressesActivity.this, clickedItem);
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                switch (callItem) {
                    case SP:
                        track().call();
                        callIntent.setData(Uri.parse("tel:(11) 5550-0100"));
                        startActivity(callIntent);
                        break;
                    case RJ:
                        track().call();
                        callIntent.setData(Uri.parse("tel:0800 555 0199"));
                        startActivity(callIntent);
                        break;
                    case BR:
                        track().call();
                        callIntent.setData(Uri.parse("tel:(11) 5550-0100"));
                        startActivity(callIntent);
                        break;
                }
            }
        });
    }

}
