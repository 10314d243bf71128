/*
 * Shows one saved address as a row with edit, change and remove buttons, and handles their clicks.
 * bindWithChangeIcon stores the address and its type and decides whether change or remove is
 * visible. The click handlers then use that stored state together with the hosting activity, which
 * the constructors cast to BaseActivity. Edit opens an edit screen for a result, change lets the
 * user pick another address from the activity's list, and remove opens a delete dialog.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CheckoutAddressesActivity;
import br.com.calvinia.activity.CheckoutNewEditAdressActivity_;
import br.com.calvinia.activity.MyAddressActivity;
import br.com.calvinia.activity.NewEditAdressActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.AddressType;
import br.com.calvinia.controller.AddressController;
import br.com.calvinia.dialog.AddressListDialog;
import br.com.calvinia.dialog.AddressListDialog_;
import br.com.calvinia.dialog.DeleteAddressDialog_;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.dialog.api.InfoDialog_;
import br.com.calvinia.rest.model.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.item_address)
public class AddressItemView extends LinearLayout {

	/**
	 * Cast from the constructor context, so constructing the view with any context that is not a
	 * BaseActivity throws ClassCastException.
	 */
	private final BaseActivity activity;
	private Address address;
	private AddressType type;

	@StringRes
	String checkoutChangeAddressWarning;

	@Bean
	AddressController addressController;

	@ViewById
	TextView addressName;

	@ViewById
	TextView addressStreet;

	@ViewById
	ImageView addressButtonChange;

	@ViewById
	ImageView addressButtonRemove;

	@ViewById
	ImageView addressButtonEdit;

	public AddressItemView(Context context) {
		super(context);
		this.activity = (BaseActivity) context;
	}

	public AddressItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity) context;
	}

	/**
	 * Billing and shipping rows show the change button and hide remove. Any other type, including
	 * null, shows remove instead. This needs the view fields already looked up, so call it on an
	 * instance returned by the underscore subclass's build.
	 */
	public AddressItemView bindWithChangeIcon(Address address, AddressType type) {
		this.address = address;
		this.type = type;

		if (type == AddressType.BILLING || type == AddressType.SHIPPING) {
			addressButtonChange.setVisibility(View.VISIBLE);
			addressButtonRemove.setVisibility(View.GONE);
		} else {
			addressButtonChange.setVisibility(View.GONE);
			addressButtonRemove.setVisibility(View.VISIBLE);
		}

		addressName.setText(address.getName());
		addressStreet.setText(address.createAddressString());

		return this;
	}

	/**
	 * Both edit screens are started with RESULT_CODE_ADDRESS; the hosting activity receives the result.
	 */
	@Click(R.id.address_button_edit)
	void editAddress() {
		if (activity instanceof CheckoutAddressesActivity) {
			CheckoutNewEditAdressActivity_.intent(activity).address(address)
					.isEditAddress(true).startForResult(CheckoutAddressesActivity.RESULT_CODE_ADDRESS);
		} else {
			NewEditAdressActivity_.intent(activity).address(address)
					.isEditAddress(true).startForResult(MyAddressActivity.RESULT_CODE_ADDRESS);
		}
	}

	@Click(R.id.address_button_change)
	void changeAddress() {
		// Only a MyAddressActivity host gets the picker. The later branch runs only when the host
		// is a CheckoutAddressesActivity that is not a MyAddressActivity.
		if (activity instanceof MyAddressActivity) {
			List<Address> addresses = new ArrayList<Address>();

			if (activity instanceof CheckoutAddressesActivity) {
				addresses.addAll(((CheckoutAddressesActivity) activity)
						.getAddresses());
			}

			if (activity instanceof MyAddressActivity) {
				addresses.addAll(((MyAddressActivity) activity).getAddresses());
			}

			// Drops the row's current address so the picker offers only alternatives. If nothing
			// remains, the warning dialog is shown instead.
			addresses.remove(address);
			if (addresses.isEmpty()) {
				InfoDialog_.builder().infoMessage(checkoutChangeAddressWarning)
						.build().show(activity);
			} else {
				final Map<String, Address> addressMap = new HashMap<String, Address>();

				// Keys each address by its address string, so two addresses with the same string
				// collapse into one entry, with the later one winning. The dialog lists the keys
				// in HashMap order.
				for (Address address : addresses) {
					addressMap.put(address.createAddressString(), address);
				}

				AddressListDialog addressDialog = new AddressListDialog_();
				addressDialog.setListData(new ArrayList<String>(addressMap
						.keySet()));
				addressDialog.setType(type);
				addressDialog
						.setHandler(new BaseListDialog.ListDialogHandler() {

							@Override
							public void doOnSelect(String choosedLabel,
									int position) {
								// Resolves the chosen label back to its address, rebinds this row
								// to it, marks it as default for billing or shipping, and saves it
								// through the controller.
								Address address = addressMap.get(choosedLabel);
								bindWithChangeIcon(address, type);

								if (AddressType.BILLING.equals(type)) {
									address.setDefaultBilling(true);
								}

								if (AddressType.SHIPPING.equals(type)) {
									address.setDefaultShipping(true);
								}

								addressController.saveNewAddress(address);
							}
						});
				addressDialog.show(activity);
			}
		} else if (activity instanceof CheckoutAddressesActivity) {
			((CheckoutAddressesActivity) activity).addressShow(type);
		}
	}

	@Click(R.id.address_button_remove)
	void removeAddress() {
		DeleteAddressDialog_.builder().address(address).build().show(activity);
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

}
