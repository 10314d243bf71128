/*
 * Info dialog whose OK button leaves the current screen. Inside a product detail activity it calls
 * returnFromProduct; in any other host it finishes the activity.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.activity.AbstractProductDetailActivity;
import br.com.calvinia.dialog.api.InfoDialog;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_info)
public class InfoNoProductDialog extends InfoDialog {

    @Override
    protected void performOk() {
        if(getActivity() instanceof AbstractProductDetailActivity){
            ( (AbstractProductDetailActivity)getActivity() ).returnFromProduct();
        }else {
            getActivity().finish();
        }
    }
}
