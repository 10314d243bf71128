/*
 * Fills a dialog layout with a message only, hiding its title and button. It schedules its own
 * dismissal after timeout milliseconds through a handler, and the pending close is dropped when
 * the view is destroyed.
 */
package br.com.calvinia.dialog.api;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Message without buttons that closes by itself after timeout milliseconds.
 */
@EFragment(R.layout.dialog_info)
public class BaseInformationDialog extends BaseDialogFragment {

    @ViewById(R.id.dialog_info_text)
    protected TextView infoText;

    @ViewById(R.id.dialog_info_title)
    protected TextView titleText;

    @ViewById(R.id.dialog_ok_button)
    protected TextView okText;

    @FragmentArg
    protected String message;

    @FragmentArg
    protected int timeout;

    /**
     * Created with the fragment, so it posts to the looper of the creating thread.
     */
    private final Handler handler = new Handler();

    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            // Allowing state loss lets the timer close the dialog even after the activity has
            // saved its state.
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @AfterViews
    protected void afterViews() {
        infoText.setText(message);
        titleText.setVisibility(View.GONE);
        okText.setVisibility(View.GONE);
        handler.postDelayed(close, timeout);
    }

    @Override
    public void onDestroyView() {
        // Stops a pending close from firing once the view is gone.
        handler.removeCallbacks(close);
        super.onDestroyView();
    }
}
