/*
 * List dialog for calling, titled with the call string, which overrides the base class's text
 * color with black and centers items horizontally.
 */
package br.com.calvinia.dialog;

import android.view.Gravity;

import br.com.calvinia.R;
import br.com.calvinia.dialog.api.BaseListDialog;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_list)
public class CallDialog extends BaseListDialog {

    @Override
    protected int titleStringId() {
        return R.string.call_capital;
    }

    @Override
    protected int textColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    protected int gravity() {
        return Gravity.CENTER_HORIZONTAL;
    }
}
