package br.com.calvinia.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import br.com.calvinia.dialog.api.BaseDialogFragment;

import org.androidannotations.annotations.EFragment;

/**
 * Spinner shown while a request runs; the activity dismisses it, the user cannot.
 */
@EFragment
public class LoadDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // No progress value is known, so the spinner just turns.
        dialog.setIndeterminate(true);
        // Set on the fragment, which applies it to the dialog it shows. Back and outside taps do
        // not close it.
        setCancelable(false);
        return dialog;
    }
}
