/*
 * Stand-in for the Ad4Screen SDK's application class: the app's own start-up code runs from
 * onApplicationCreate(), which onCreate() calls as the SDK does for the main process.
 */
package com.ad4screen.sdk;

import android.app.Application;

public class A4SApplication extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        onApplicationCreate();
    }

    public void onApplicationCreate() {
    }
}
