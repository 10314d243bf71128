package br.com.calvinia.dialog.api;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import org.androidannotations.annotations.EFragment;

/**
 * Dialog with the fragment's layout as a sheet along the bottom of the screen, in the bottom
 * sheet library's dialog style (slides up, dims the screen behind).
 */
@EFragment
public abstract class BaseDialogBottomSheet extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, com.cocosw.bottomsheet.R.style.BottomSheet_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only after onCreateDialog, so its size is set here: full width,
        // the content's height, at the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
