/*
 * Turns a push payload into an in-app deep link and opens it. When the extras carry a "u" path,
 * onReceive marks the app as opened from a push rather than organically and records the open
 * through Trigger_. It then builds a URI from the path plus any UTM values and starts a view
 * activity tagged with the push-notification launch location. Intents without extras or without
 * "u" are only logged.
 */
package br.com.calvinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import br.com.calvinia.constants.Constants;
import br.com.calvinia.tracking.Trigger_;
import br.com.calvinia.utils.Preferences_;

import org.androidannotations.annotations.EReceiver;

@EReceiver
public class Ad4PushReceiver extends BroadcastReceiver {

    private static final String TAG = "Ad4PushReceiver";
    private Preferences_ prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "intent: " + intent);
        if (intent != null) {
            Log.i(TAG, "intent: " + intent);
            if (intent.getExtras() != null) {

                Bundle bundle = intent.getExtras();
                if (bundle.getString("u") != null) {

                    String url = bundle.getString("u");
                    Log.i(TAG, "Received data from push: " + url);

                    // The path is joined straight onto the host, so "product/5" becomes
                    // "/product/5" to keep the host and path apart.
                    if (!url.startsWith("/")) {
                        url = "/" + url;
                    }
                    prefs = new Preferences_(context);
                    prefs.openedApp().put(true);
                    prefs.isOrganicOpen().put(false);

                    Uri uriAction = Uri.parse("calvinia://br.com.calvinia" + url);
                    uriAction = appendUTMS(bundle, uriAction);

                    Trigger_ trigger = Trigger_.getInstance_(context);
                    trigger.lastOpenPush();

                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, uriAction);
                    viewIntent.putExtra("launchLocation", Constants.LaunchLocation.PushNotification);
                    // A receiver has no activity task of its own, so starting an activity from
                    // here needs NEW_TASK.
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(viewIntent);
                }
            }
        }
    }

    /**
     * Adds each of the five UTM keys as a query parameter only when present, in a fixed order. For
     * example, utm_source=push and utm_campaign=x yield ?utm_source=push&utm_campaign=x. Query
     * parameters already in the parsed URI are kept.
     */
    private Uri appendUTMS(Bundle bundle, Uri uriAction) {
        Uri.Builder newUri = uriAction.buildUpon();

        if (bundle.getString("utm_source") != null) {
            newUri.appendQueryParameter("utm_source", bundle.getString("utm_source"));
        }

        if (bundle.getString("utm_medium") != null) {
            newUri.appendQueryParameter("utm_medium", bundle.getString("utm_medium"));
        }

        if (bundle.getString("utm_campaign") != null) {
            newUri.appendQueryParameter("utm_campaign", bundle.getString("utm_campaign"));
        }

        if (bundle.getString("utm_content") != null) {
            newUri.appendQueryParameter("utm_content", bundle.getString("utm_content"));
        }

        if (bundle.getString("utm_term") != null) {
            newUri.appendQueryParameter("utm_term", bundle.getString("utm_term"));
        }

        return newUri.build();
    }

}
