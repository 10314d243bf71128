/*
 * Counts started activities across the whole app through the lifecycle callbacks. It calls every
 * listener when that count moves from 0 to 1 (foreground) and when it falls back to 0
 * (background). The other callbacks do nothing.
 */
package br.com.calvinia.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the app goes to the background (its last started activity stops) and when
 * it comes back (an activity starts while none was started).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBroghtToForeground(Activity activity);

        void onBroghtToBackground(Activity activity);
    }

    private static Foreground instance;

    private final List<Listener> listeners = new ArrayList<Listener>();

    private Application application;

    /**
     * Activities started and not yet stopped. When switching activities, Android starts the new
     * one before stopping the old one, so the count stays above 0 and no background event fires.
     */
    private int started;

    /**
     * One instance per application, registered with it on the first call.
     */
    public static Foreground get(Application application) {
        // A different application replaces the instance; the new one registers again and starts
        // with no listeners and a count of 0.
        if (instance == null || instance.application != application) {
            instance = new Foreground();
            instance.application = application;
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the first start fires: 0 to 1
        // notifies, 1 to 2 does not.
        if (started++ == 0) {
            for (Listener listener : listeners) {
                listener.onBroghtToForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new count, so only the stop that leaves nothing started
        // fires.
        if (--started == 0) {
            for (Listener listener : listeners) {
                listener.onBroghtToBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
