/*
 * Checks that a Foreground listener on the Robolectric application hears only when the app as a
 * whole enters or leaves the foreground, not each activity's own start or stop.
 */
package br.com.calvinia.application;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundTest {

    @Test
    public void onlyTheFirstStartAndTheLastStopReachTheListener() {
        final List<String> calls = new ArrayList<String>();
        Foreground.get(RuntimeEnvironment.getApplication()).addListener(new Foreground.Listener() {
            @Override
            public void onBroghtToForeground(Activity activity) {
                calls.add("foreground");
            }

            @Override
            public void onBroghtToBackground(Activity activity) {
                calls.add("background");
            }
        });

        // The first start gives foreground and the second gives nothing. Stopping the first while
        // the second is still started gives nothing, and stopping the second gives background.
        // Restarting the second gives a second foreground.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        second.pause().stop();
        second.start().resume();

        assertEquals("[foreground, background, foreground]", calls.toString());
    }
}
