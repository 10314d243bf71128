/*
 * Common parent of the app's dialogs. It adds a dialog to a BaseActivity with a fragment
 * transaction, but only while that activity is neither destroyed nor finishing.
 */
package br.com.calvinia.dialog.api;

import android.app.DialogFragment;
import android.app.FragmentTransaction;

import br.com.calvinia.activity.api.BaseActivity;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseDialogFragment extends DialogFragment {

    public void show(BaseActivity activity) {
        WeakReference<BaseActivity> activityWeakRef = new WeakReference<BaseActivity>(activity);
        if (activityWeakRef != null && !activityWeakRef.get().isDestroyed() && !activityWeakRef.get().isFinishing()) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            // The tag is the host activity's simple class name, so every dialog shown on one
            // activity shares that tag.
            ft.add(this, activity.getClass().getSimpleName());
            // Allowing state loss lets the commit go through after the activity saved its state,
            // where commit() would throw.
            ft.commitAllowingStateLoss();
        }
    }

}
