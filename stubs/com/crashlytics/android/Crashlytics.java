/*
 * Stand-in for the Crashlytics SDK, which no package registry serves: messages go to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    /**
     * Logcat only; real Crashlytics also keeps the message for its next crash report.
     */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
