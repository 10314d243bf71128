/*
 * Material-styled information dialog that shows the text passed as the content argument. It is not
 * cancelable, so only its OK button closes it.
 */
package br.com.calvinia.dialog;

import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.dialog.api.BaseDialogFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.material_dialog_info)
public class InfoMaterialDialog extends BaseDialogFragment {

    @ViewById
    TextView infoContent;

    @FragmentArg
    String content;

    /**
     * Runs once the views are bound, so the text is in place before the dialog appears; a null
     * content leaves the view empty.
     */
    @AfterViews
    void afterViews() {
        infoContent.setText(content);
    }

    public InfoMaterialDialog() {
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Click(R.id.btnOk)
    void performOk() {
        this.getDialog().dismiss();
    }
}
