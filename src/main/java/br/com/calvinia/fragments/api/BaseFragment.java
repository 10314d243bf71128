package br.com.calvinia.fragments.api;

import android.app.Activity;
import android.support.v4.app.Fragment;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.utils.Preferences_;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EFragment;

/**
 * Gives the fragments their host activity and the preferences, and registers them on the
 * EventBus while they are started, so their onEvent methods receive the bus events.
 */
@EFragment
public abstract class BaseFragment extends Fragment {

    protected BaseActivity activity;

    protected Preferences_ prefs;
    protected br.com.calvinia.rest.Rest rest;
    /**
     * Empty hook for subclasses to override.
     */
    protected void baseAfterViews() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        this.activity = (BaseActivity) activity;
        prefs = new Preferences_(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, so it is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistered on stop, so stopped fragments get no events and the bus drops its
        // reference.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    // EventBus refuses subscribers without an onEvent method; fragments without handlers have this.
    public void onEvent(Object event) {
    }
}
