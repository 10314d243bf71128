/*
 * Yes/no confirmation for deleting a saved address. On yes, the address passed as a fragment
 * argument goes to the injected address controller for removal.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.controller.AddressController;
import br.com.calvinia.dialog.api.BaseTwoButtonDialog;
import br.com.calvinia.rest.model.Address;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment(R.layout.dialog_info_2_buttons)
public class DeleteAddressDialog extends BaseTwoButtonDialog {

    @Bean
    AddressController addressController;

    @FragmentArg
    Address address;

    @Override
    protected int infoStringId() {
        return R.string.address_delete;
    }

    @Override
    protected int titleStringId() {
        return R.string.address_title;
    }

    @Override
    protected int okStringId() {
        return R.string.yes;
    }

    @Override
    protected int cancelStringId() {
        return R.string.no;
    }

    /**
     * Only the yes button acts here; the no button is left to the base class.
     */
    @Override
    protected void performOk() {
        addressController.removeAddress(address);
    }

}
