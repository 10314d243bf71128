/*
 * Bottom sheet listing the user's addresses so one can be picked as the default billing or
 * shipping address. `init` takes the list from the hosting activity, fills the adapter and the
 * header count, and leaves the sheet hidden; `show` and `hide` toggle visibility with slide
 * animations. Picking a row marks the address for the type given to `setType` and saves it through
 * `AddressController`. The fields are filled by `BottomSheetAddressGroup_`, so `init` must run
 * after inflation.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CheckoutAddressesActivity;
import br.com.calvinia.activity.MyAddressActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.adapters.BottomSheetAddressAdapter;
import br.com.calvinia.constants.AddressType;
import br.com.calvinia.controller.AddressController;
import br.com.calvinia.rest.model.Address;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.bottom_sheet_address)
public class BottomSheetAddressGroup extends LinearLayout {

    @StringRes
    String accountAddressTextFirst;

    @StringRes
    String accountAddressTextSecond;

    @AnimationRes
    Animation slideOutToBottom;

    @AnimationRes
    Animation slideInFromBottom;

    @Bean
    BottomSheetAddressAdapter adapter;

    @Bean
    AddressController addressController;

    @ViewById
    ListView listBottomSheetAddress;

    @ViewById(R.id.total_address_header)
    ListHeaderViewGroup headerTitle;

    private Address selectedAddress;
    /**
     * Filled by casting the constructor context, so the sheet must sit in a `BaseActivity`; `init`
     * further casts any host that is not a `CheckoutAddressesActivity` to `MyAddressActivity`.
     */
    private BaseActivity activity;
    /**
     * Null until `setType` runs; with no type, choosing an address sets neither default flag but
     * still saves it.
     */
    private AddressType type;

    public void show() {
        setVisibility(View.VISIBLE);
        startAnimation(slideInFromBottom);
    }

    public void hide() {
        setVisibility(View.GONE);
        startAnimation(slideOutToBottom);
    }

    public BottomSheetAddressGroup(Context context) {
        super(context);
        this.activity = (BaseActivity) context;
    }

    public BottomSheetAddressGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BaseActivity) context;
    }

    public BottomSheetAddressGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (BaseActivity) context;
    }

    public void init() {
        List<Address> addressList;

        if (activity instanceof CheckoutAddressesActivity) {
            addressList = ((CheckoutAddressesActivity) activity).getAddresses();
        } else {
            addressList = ((MyAddressActivity) activity).getAddresses();
        }

        adapter.setAddresses(addressList);
        listBottomSheetAddress.setAdapter(adapter);
        // The header gets the first text, the count, then the second text; for example three
        // addresses pass "3" between the two strings.
        headerTitle.bind(accountAddressTextFirst, String.valueOf(addressList.size()), accountAddressTextSecond);
        // Starts hidden, so `show` must be called to reveal it.
        setVisibility(View.GONE);
    }

    @ItemClick(R.id.list_bottom_sheet_address)
    void chooseAddress(Address address) {
        selectedAddress = address;

        // `equals` is called on the constant, so a null type is simply no match rather than an
        // error.
        if (AddressType.BILLING.equals(type)) {
            address.setDefaultBilling(true);
        }

        if (AddressType.SHIPPING.equals(type)) {
            address.setDefaultShipping(true);
        }

        addressController.saveNewAddress(address);
    }

    public void setType(AddressType type) {
        this.type = type;
    }
}
