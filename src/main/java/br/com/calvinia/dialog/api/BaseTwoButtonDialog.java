/*
 * Parent for confirm/cancel dialogs. After the views exist, it fills the message, title and button
 * labels from string-resource hooks. Subclasses must supply infoStringId, and returning 0 there
 * switches the message to infoString(). Both the cancel button and a system cancel, such as back
 * or an outside touch, run performCancel. OK runs performOk, and both buttons then dismiss.
 */
package br.com.calvinia.dialog.api;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public abstract class BaseTwoButtonDialog extends BaseDialogFragment {

    @ViewById(R.id.dialog_info_text)
    protected TextView infoText;

    @ViewById(R.id.dialog_info_title)
    protected TextView titleText;

    @ViewById(R.id.dialog_ok_button)
    protected TextView okText;

    @ViewById(R.id.dialog_cancel_button)
    protected TextView cancelText;

    protected BaseActivity activity;

    public BaseTwoButtonDialog() {
    }

    /**
     * Return 0 to use infoString() instead of a resource.
     */
    protected abstract int infoStringId();

    protected String infoString() {
        return "";
    }

    protected int titleStringId() {
        return R.string.dialog_base_default_title;
    }

    protected int okStringId() {
        return R.string.dialog_base_default_ok;
    }

    protected int cancelStringId() {
        return R.string.dialog_base_default_cancel;
    }

    @AfterViews
    protected void afterViews() {
        if (infoStringId() != 0) {
            infoText.setText(getResources().getString(infoStringId()));
        } else {
            infoText.setText(infoString());
        }
        titleText.setText(getResources().getString(titleStringId()));
        okText.setText(getResources().getString(okStringId()));

        // The cancel view is optional, which lets a layout with only an OK button reuse this
        // class.
        if(cancelText != null) {
            cancelText.setText(getResources().getString(cancelStringId()));
        }

        // activity is only set here, so subclass actions can use it once the views exist.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    protected void performOk() {
    }

    protected void performCancel() {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Running the cancel action here as well as on the button makes back or an outside touch
        // behave like pressing cancel.
        performCancel();
    }

    @Click(R.id.dialog_ok_button)
    protected void onOkClick() {
        performOk();
        dismiss();
    }

    @Click(R.id.dialog_cancel_button)
    protected void onCancelClick() {
        performCancel();
        dismiss();
    }

}
