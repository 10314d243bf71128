/*
 * Creates the single Environment instance on first request and fills its fields from string and
 * boolean resources.
 */
package br.com.calvinia.utils;

import android.content.Context;
import android.content.res.Resources;

import br.com.calvinia.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Environment_ extends Environment {
    private Context context_;
    private static Environment_ instance_;

    private Environment_(Context context) {
        context_ = context;
        
    }
    
    /**
     * Built lazily from the application context, so the instance does not hold an activity. The
     * view-change notifier is set to null during construction and restored afterwards, and later
     * calls return the same instance whatever context they pass.
     */
    public static Environment_ getInstance_(Context context) {
        if (instance_ == null) {
        	   OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new Environment_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Each field takes its value from the resource of the matching name; isDev comes from a
     * boolean resource.
     */
    private void init_() {
        Resources resources_ = context_.getResources();
        apiLoglevel = resources_.getString(R.string.api_loglevel);
        apiPassword = resources_.getString(R.string.api_password);
        pciUrl = resources_.getString(R.string.pci_url);
        apiUsername = resources_.getString(R.string.api_username);
        bobApiUrl = resources_.getString(R.string.bob_api_url);
        imagesUrl = resources_.getString(R.string.images_url);
        isDev = resources_.getBoolean(R.bool.is_dev);
    }

}
