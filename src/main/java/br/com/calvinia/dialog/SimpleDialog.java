/*
 * Dialog with a title and a message, plus OK and cancel buttons. The text comes from fragment
 * arguments when they are set. Otherwise it comes from the infoMessage and titleMessage hooks,
 * which subclasses override. The host activity is captured once the views are built, so performOk
 * overrides, which run later on a click, can use it.
 */
package br.com.calvinia.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.dialog.api.BaseDialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_info)
public class SimpleDialog extends BaseDialogFragment {

    @ViewById(R.id.dialog_info_text)
    protected TextView infoText;

    @ViewById(R.id.dialog_info_title)
    protected TextView titleText;

    @FragmentArg
    String title;

    @FragmentArg
    String message;

    protected BaseActivity activity;

    public SimpleDialog() {
    }

    @AfterViews
    protected void afterViews() {
        // A null argument falls back to the hook. The default hooks also return null, so the field
        // stays empty unless a subclass supplies text.
        if (message == null) {
            message = infoMessage();
        }

        if (title == null) {
            title = titleMessage();
        }

        infoText.setText(message);
        titleText.setText(title);

        // activity stays null until the views exist, so it must not be used in onCreate.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    protected void performOk() {
    }

    protected String infoMessage() {
        return null;
    }

    protected String titleMessage() {
        return null;
    }

    @Click(R.id.dialog_ok_button)
    protected void onOkClick() {
        // The subclass action runs first, then the dialog closes whatever performOk did.
        performOk();
        dismiss();
    }

    @Click(R.id.dialog_cancel_button)
    protected void onCancelClick() {
        dismiss();
    }
}
