/*
 * Fixed help dialog about the card CVV with no title bar; back and outside taps don't close it, so
 * only its OK button does.
 */
package br.com.calvinia.dialog;

import br.com.calvinia.R;
import br.com.calvinia.dialog.api.BaseDialogFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_help_cvv)
public class HelpCVVDialog extends BaseDialogFragment {

    public HelpCVVDialog() {
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Click(R.id.btnOk)
    void performOk() {
        this.getDialog().dismiss();
    }
}
