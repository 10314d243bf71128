/*
 * Provides the activity passed in and its support FragmentManager, each under PerActivity scope,
 * so a component using this module reuses one instance of each.
 */
package br.com.ixdevan.sdk.core.di.module;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import br.com.ixdevan.sdk.core.di.PerActivity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private final AppCompatActivity mActivity;

    public ActivityModule(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    @PerActivity
    @Provides
    AppCompatActivity activity() {
        return this.mActivity;
    }

    @PerActivity
    @Provides
    FragmentManager fragmentManager() {
        // Reads the FragmentManager from the stored activity, so it belongs to that activity.
        return this.mActivity.getSupportFragmentManager();
    }

}
