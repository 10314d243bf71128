/*
 * Stand-in for the Ad4Screen SDK, which no package registry serves. It only records what the app
 * reports (the screen being viewed, the activity in front, device info); nothing is sent anywhere.
 */
package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class A4S {

    private static A4S instance;

    private String view;
    private Activity currentActivity;
    private final Bundle deviceInfo = new Bundle();

    public static synchronized A4S get(Context context) {
        if (instance == null) {
            instance = new A4S();
        }
        return instance;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getView() {
        return view;
    }

    public void startActivity(Activity activity) {
        currentActivity = activity;
    }

    public void stopActivity(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void updateDeviceInfo(Bundle info) {
        deviceInfo.putAll(info);
    }

    public Bundle getDeviceInfo() {
        return deviceInfo;
    }
}
