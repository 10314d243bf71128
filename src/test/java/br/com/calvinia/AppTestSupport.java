package br.com.calvinia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.api.BackgroundExecutor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.ShopServer;
import br.com.calvinia.utils.Environment_;
import de.greenrobot.event.EventBus;

/**
 * Starts the backend stand-in once per test JVM on a free loopback port and points the app's
 * settings at it; each test gets fresh app singletons bound to its own application.
 */
public final class AppTestSupport {

    /**
     * Looked up by name so a class that has not been generated is skipped; clearing instance_
     * makes the next getInstance_ bind to the current test's application.
     */
    private static final String[] SINGLETONS = {"br.com.calvinia.rest.Rest_", "br.com.calvinia.utils.Environment_",
            "br.com.calvinia.utils.Finance_", "br.com.calvinia.activity.menu.MenuDataHolder_"};

    private static ShopServer backend;

    /** Background tasks scheduled and not yet run to their end (the pool's own counts lag behind). */
    private static final AtomicInteger PENDING = new AtomicInteger();

    /** The app's @Background work runs here, so a test can tell when it is done. */
    private static final ScheduledThreadPoolExecutor BACKGROUND = new ScheduledThreadPoolExecutor(4) {
        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            // Counting at schedule time means a queued task that has not started yet already keeps
            // waitForIdle waiting.
            PENDING.incrementAndGet();
            return super.schedule(command, delay, unit);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable failure) {
            // afterExecute runs even when the task throws, so a failing task still lowers the
            // count.
            PENDING.decrementAndGet();
        }
    };

    static {
        // Installed as soon as this class loads, ahead of any background work the tests start.
        BackgroundExecutor.setExecutor(BACKGROUND);
    }

    private AppTestSupport() {
    }

    public static synchronized ShopServer backend() throws Exception {
        if (backend == null) {
            // Port 0 lets the system choose a free port; synchronized so only one server is ever
            // started.
            backend = ShopServer.start(0);
        }
        return backend;
    }

    public static void useBackend() throws Exception {
        useBackend(backend());
    }

    public static void useBackend(ShopServer server) throws Exception {
        useBackend(server.port());
    }

    /** Points the app at the server on this loopback port. */
    public static void useBackend(int port) throws Exception {
        for (String name : SINGLETONS) {
            try {
                set(null, Class.forName(name), "instance_", null);
            } catch (ClassNotFoundException notBuiltYet) {
            }
        }
        // Screens of earlier tests are never destroyed; a new bus keeps them from hearing this test's events.
        set(null, EventBus.class, "defaultInstance", null);
        String host = "127.0.0.1:" + port;
        // Fetched after instance_ has been cleared, so this is a fresh instance for the current
        // application.
        Environment_ env = Environment_.getInstance_(RuntimeEnvironment.getApplication());
        set(env, env.getClass().getSuperclass(), "bobApiUrl", host);
        set(env, env.getClass().getSuperclass(), "pciUrl", "https://" + host);
        set(env, env.getClass().getSuperclass(), "imagesUrl", "http://" + host + "/images/");
        // No advertising-id service here: the Facebook SDK would get a null binder.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** For an @After: the app is made anew for each test, Parse's static setup is not. */
    public static void resetParse() throws Exception {
        Method reset = Class.forName("com.parse.ParsePlugins").getDeclaredMethod("reset");
        reset.setAccessible(true);
        reset.invoke(null);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 20 second limit; the sleep gives the background threads time between rounds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs whatever the last background task posted before the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no background work is left and the main looper is idle. */
    public static void waitForIdle() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts must be clear, since background work posts to the main looper and
                // main looper work can schedule more.
                return PENDING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /** Starts the screen as the app does and waits until what it loads is shown. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // setClass makes any intent, such as one a screen started, open this type.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        waitForIdle();
        return activity;
    }

    /** Types key by key at the cursor, as the on-screen keyboard does, so the fields' masks and watchers run as for a user. */
    public static void type(TextView field, String text) {
        field.requestFocus();
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        for (char c : text.toCharArray()) {
            // A new cursor position of 1 leaves the cursor after each character, so the text comes
            // out in order.
            keyboard.commitText(String.valueOf(c), 1);
        }
    }

    /** The dialog the screen shows last (dialogs are tagged with the screen's name). */
    public static DialogFragment dialog(Activity activity) {
        // Null when no dialog carries the screen's name.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(activity.getClass().getSimpleName());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void set(Object target, Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // A null target sets a static field.
        f.set(target, value);
    }
}
