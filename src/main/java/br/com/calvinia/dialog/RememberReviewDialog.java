/*
 * Asks the user to rate the app and records the answer in the home screen's preferences before
 * closing. The dialog cannot be dismissed by the back button or by touching outside, so the user
 * must pick one of three buttons. OK and cancel both mark the app as already rated, and only OK
 * opens the store. "Remember later" stores false.
 */
package br.com.calvinia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.calvinia.R;
import br.com.calvinia.activity.HomeActivity;
import br.com.calvinia.dialog.api.BaseDialogFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dialog_reminder_review)
public class RememberReviewDialog extends BaseDialogFragment {

    private HomeActivity activity;

    public RememberReviewDialog() {
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast makes HomeActivity the only host that works: any other activity throws
        // ClassCastException here.
        activity = (HomeActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment builds its Dialog before onCreateView, so getDialog() is available at
        // this point.
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Click(R.id.dialog_ok_button)
    void onOkClick() {
        activity.getPrefs().alreadyRated().put(true);
        activity.redirectPlayStore();
        dismiss();
    }

    @Click(R.id.dialog_cancel_button)
    void onCancelClick() {
        // Declining stores the same flag as rating, so it counts as answered.
        activity.getPrefs().alreadyRated().put(true);
        dismiss();
    }

    @Click(R.id.dialog_remember_later_button)
    void onRememberLaterClick() {
        activity.getPrefs().alreadyRated().put(false);
        dismiss();
    }

}
