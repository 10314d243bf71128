/*
 * Schedules a repeating broadcast to itself and, on each tick, decides whether a cart has been
 * left long enough to report. setAlarm starts a one-minute repeating alarm. onReceive stops the
 * alarm when the stop flag is set in Preferences_. Once more than two minutes have passed since
 * the stored cart time, it sends that time to the tracker and also cancels the alarm. Ticks within
 * the two minutes leave the alarm running.
 */
package br.com.calvinia.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.calvinia.tracking.Ad4PushTracker;
import br.com.calvinia.tracking.Ad4PushTracker_;
import br.com.calvinia.utils.Preferences_;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.EReceiver;

@EReceiver
public class AbandonedCartReceiver extends BroadcastReceiver {

    PendingIntent pendingIntent;
    AlarmManager alarmManager;

    Ad4PushTracker ad4PushTracker;
    Preferences_ prefs;

    /**
     * Two minutes in milliseconds (120000).
     */
    private static final long SESSION_TIME = 1000 * 60 * 2;

    public void setAlarm(Context context) {
        Intent alarmIntent = new Intent(context, AbandonedCartReceiver_.class);

        // cancel rebuilds a PendingIntent with the same target class and request code 0, so the
        // alarm service matches it to this one and can cancel it.
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int interval = 1000 * 60;
        // Fires once at once, then every 60000 ms, waking the device if needed.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
    }

    private void cancel(Context context) {
        Intent alarmIntent = new Intent(context, AbandonedCartReceiver_.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = new Preferences_(context);

        // The stop flag is reset before cancelling, so a later setAlarm is not stopped on its
        // first tick.
        if (prefs.stopReceiverAbandonedCart().exists() && prefs.stopReceiverAbandonedCart().get()) {
            prefs.stopReceiverAbandonedCart().put(false);

            abortBroadcast();
            cancel(context);
        } else {
            long time = prefs.lastDateAbandonedCart().get();
            // Example: a cart time of 10:00:00 and now 10:02:30 gives 150000 > 120000, so the
            // report is sent. At 10:01:30 the gap is only 90000, so the next tick checks again.
            if (SESSION_TIME < Calendar.getInstance().getTimeInMillis() - time) {
                ad4PushTracker = Ad4PushTracker_.getInstance_(context);

                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Formats the stored cart time, not the current time, with its zone name.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
                String formattedDate = df.format(new Date(time));
                ad4PushTracker.lastAbandonedCart(formattedDate);
                abortBroadcast();
                cancel(context);
            }
        }
    }

}
