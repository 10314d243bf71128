/*
 * Two-button error dialog for failed REST calls. OK retries the last request through the host
 * activity. Cancel, or cancelling the dialog, restarts the home screen.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.activity.HomeActivity_;
import br.com.calvinia.dialog.api.BaseTwoButtonDialog;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_info_2_buttons)
public class RestExceptionDialog extends BaseTwoButtonDialog {

    private String error;

    protected int infoStringId() {
        // A zero id makes the base class fall back to infoString(), so a non-null error replaces
        // the default message. withError must run before the views are built.
        return error != null ? 0 : R.string.dialog_rest_exception;
    }

    protected String infoString() {
        return error;
    }

    protected int titleStringId() {
        return R.string.dialog_rest_exception_title;
    }

    protected void performOk() {
        // The base onOkClick dismisses the dialog after this returns.
        activity.retryLast();
    }

    protected void performCancel() {
        HomeActivity_.intent(activity).start();
        dismiss();
    }

    public RestExceptionDialog withError(String error) {
        this.error = error;
        return this;
    }
}
