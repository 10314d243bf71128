/*
 * Extends the Parse push receiver so that each push received marks the session as non-organic, and
 * each intent it handles carries the push-notification launch location. When the user opens a
 * notification, it also sets the opened-app flag, records the open through Trigger_ and adds
 * NEW_TASK before the parent starts the activity.
 */
package br.com.calvinia.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import br.com.calvinia.constants.Constants;
import br.com.calvinia.tracking.Trigger_;
import br.com.calvinia.utils.Preferences_;

import com.parse.ParsePushBroadcastReceiver;

import org.androidannotations.annotations.EReceiver;

@EReceiver
public class ParsePushReceiver extends ParsePushBroadcastReceiver {

    private static final String TAG = "ParsePushReceiver";
    private Preferences_ prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = new Preferences_(context);
        prefs.isOrganicOpen().put(false);

        // The extra is added before the parent sees the intent, so it travels with whatever the
        // parent builds from it.
        intent.putExtra("launchLocation", Constants.LaunchLocation.PushNotification);
        super.onReceive(context, intent);
    }

    @Override
    protected Class<? extends Activity> getActivity(Context context, Intent intent) {
        intent.putExtra("launchLocation", Constants.LaunchLocation.PushNotification);

        return super.getActivity(context, intent);
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {

        intent.putExtra("launchLocation", Constants.LaunchLocation.PushNotification);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        prefs = new Preferences_(context);
        prefs.openedApp().put(true);

        Trigger_ trigger = Trigger_.getInstance_(context);
        trigger.lastOpenPush();

        super.onPushOpen(context, intent);
    }
}
