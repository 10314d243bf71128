/*
 * Logs each broadcast and sets isOrganicOpen to false, so later reads of that preference see
 * false.
 */
package br.com.calvinia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.calvinia.utils.Preferences_;

public class PushCusttomReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("push", "onReceive");
        Preferences_ prefs = new Preferences_(context);
        prefs.isOrganicOpen().put(false);

    }

}
