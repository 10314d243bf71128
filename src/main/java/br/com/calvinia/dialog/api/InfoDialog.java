/*
 * Single-button information dialog. The message and an optional title arrive as fragment arguments
 * and are set once the views exist. OK runs the performOk hook and then dismisses. Subclasses
 * change the button label through okStringId and its action through performOk.
 */
package br.com.calvinia.dialog.api;

import android.os.Bundle;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_info)
public class InfoDialog extends BaseDialogFragment {

    @ViewById(R.id.dialog_info_text)
    protected TextView infoText;

    @ViewById(R.id.dialog_info_title)
    protected TextView titleText;

    @ViewById(R.id.dialog_ok_button)
    protected TextView okText;

    @FragmentArg
    protected String infoMessage;

    @FragmentArg
    protected String titleMessage;

    public InfoDialog() {
    }

    @AfterViews
    protected void afterViews() {
        infoText.setText(infoMessage);
        okText.setText(getResources().getString(okStringId()));
        // A null title leaves the title text that the layout defines.
        if (titleMessage != null) {
            titleText.setText(titleMessage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    protected void performOk() {
    }

    @Click(R.id.dialog_ok_button)
    protected void onOkClick() {
        // The hook runs before dismiss, so a subclass action such as starting an activity still
        // has the fragment attached.
        performOk();
        dismiss();
    }

    protected int okStringId() {
        return R.string.dialog_ok;
    }
}
