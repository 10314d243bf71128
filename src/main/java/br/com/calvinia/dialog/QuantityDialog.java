/*
 * List dialog for choosing a quantity; it differs from its base only in the title string.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.dialog.api.BaseListDialog;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_list)
public class QuantityDialog extends BaseListDialog {

    @Override
    protected int titleStringId() {
        return R.string.dialog_quantity_title;
    }

}
