/*
 * Connection-lost prompt that calls the host activity's retryLast on OK and
 * doOnNoConnectionDialogCancel on cancel, leaving both outcomes to the activity.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.dialog.api.BaseTwoButtonDialog;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_info_2_buttons)
public class NoConnectionDialog extends BaseTwoButtonDialog {


    @Override
    protected int infoStringId() {
        return R.string.dialog_no_connection;
    }

    @Override
    protected void performOk() {
        activity.retryLast();
    }

    @Override
    protected void performCancel() {
        activity.doOnNoConnectionDialogCancel();
    }
}
