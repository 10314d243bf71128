/*
 * After the framework's onCreate, has the application's ApplicationComponent inject the activity.
 * getApplication() is cast to BaseApplication, so any other application type throws
 * ClassCastException here.
 */
package br.com.ixdevan.sdk.core.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import br.com.ixdevan.sdk.core.application.BaseApplication;
import br.com.ixdevan.sdk.core.di.component.ApplicationComponent;

/**
 * Injects itself from the application's component; the application must implement
 * BaseApplication.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationComponent().inject(this);
    }

    protected ApplicationComponent getApplicationComponent() {
        return ((BaseApplication) getApplication()).getApplicationComponent();
    }

}
