/*
 * List dialog that differs from its base only in its title, which comes from the gender_prompt
 * string.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.dialog.api.BaseListDialog;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_list)
public class FreightListDialog extends BaseListDialog {

    @Override
    protected int titleStringId() {
        return R.string.gender_prompt;
    }

}
