/*
 * List dialog whose title switches between billing and delivery wording, based on an address type
 * set before the title is read.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.constants.AddressType;
import br.com.calvinia.dialog.api.BaseListDialog;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_list)
public class AddressListDialog extends BaseListDialog {

    private AddressType type;

    @Override
    protected int titleStringId() {
        return titleForAddressType();
    }

    /**
     * Only BILLING gives the billing title. Any other value, and also a null type, gives the
     * delivery title, because equals is called on the constant.
     */
    public int titleForAddressType(){
        return AddressType.BILLING.equals(type) ? R.string.checkout_address_billing :
                R.string.checkout_address_delivery;
    }

    public void setType(AddressType type){
        this.type = type;
    }

}
