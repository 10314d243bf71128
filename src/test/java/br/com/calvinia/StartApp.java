/*
 * Boots the app the way the launcher would and captures its first screen. The test points the app
 * at the backend before anything starts, asks the package manager for the manifest's launch
 * intent, and runs that activity through its lifecycle. It then waits until the looper is idle and
 * every banner image has a drawable, draws the decor view into a PNG, and walks the view tree to
 * print each visible, non-empty text. bannerImages and printTexts are both depth-first recursions
 * over that same decor view.
 */
package br.com.calvinia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the backend stand-in, then the app booted as Android does (the manifest's
 * application, the launcher intent), the home loaded from the stand-in, a screenshot written to
 * target/start/home.png and the screen's texts printed. Run with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Called before any activity is built, so requests made during setup already go to the
        // backend it configures.
        AppTestSupport.useBackend();
        Application app = RuntimeEnvironment.getApplication();
        // The activity is resolved from the manifest's launcher entry rather than named here; if
        // the manifest has no launcher, this returns null and the next line fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the decor view is
        // attached and laid out at the configured qualifiers' size.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        AppTestSupport.waitForIdle();

        final View root = home.getWindow().getDecorView();
        // The image loader runs on its own threads: wait until the banner rows show their images.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ImageView> banners = bannerImages(root, new ArrayList<ImageView>());
                for (ImageView banner : banners) {
                    if (banner.getDrawable() == null) {
                        return false;
                    }
                }
                // An empty list counts as not ready, so the wait ends only once at least one
                // banner exists and each one has a drawable.
                return !banners.isEmpty();
            }
        });
        // The bitmap takes the decor view's laid-out size; at w411dp and xxhdpi's factor of 3 that
        // is about 1233 pixels wide.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/start/home.png");
        // mkdirs creates target/start when it is missing; its result is ignored, so a failure only
        // surfaces at the FileOutputStream.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("Screen of " + home.getClass().getSimpleName() + " (" + file + "):");
        printTexts(root);
    }

    /**
     * Collects every view with the banner_image id by passing one list down the recursion and
     * returning it; the cast assumes that id only ever sits on ImageViews.
     */
    private static List<ImageView> bannerImages(View view, List<ImageView> into) {
        if (view.getId() == R.id.banner_image) {
            into.add((ImageView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bannerImages(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE cuts off its whole subtree, so texts inside a hidden
        // container never print, even when the children themselves are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and contents print; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
