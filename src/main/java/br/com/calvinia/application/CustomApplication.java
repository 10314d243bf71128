/*
 * Sets up app-wide services when the process starts and tracks each app launch.
 * onApplicationCreate records the launch time, loads environment and preference objects, resets
 * flags and stored UTM values, then starts the image loader, Tag Manager with Analytics, Parse,
 * Adjust and the Facebook SDK, and registers with Foreground. The Foreground callbacks drive
 * launch tracking: coming to the foreground sets openedApp when isOrganicOpen is on, going to the
 * background resets launchTime, and handleHomeActivityResume reports the launch once with the time
 * elapsed since launchTime before clearing the flag.
 */
package br.com.calvinia.application;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;

import br.com.calvinia.R;
import br.com.calvinia.activity.HomeActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.Constants;
import br.com.calvinia.tracking.Trigger;
import br.com.calvinia.tracking.Trigger_;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.Environment_;
import br.com.calvinia.utils.ImageUtils;
import br.com.calvinia.utils.Preferences_;

import com.ad4screen.sdk.A4SApplication;
import com.ad4screen.sdk.common.annotations.API;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

import java.util.concurrent.TimeUnit;

/**
 * Custom application used to configure the application on initialization
 */
public class CustomApplication extends A4SApplication implements Foreground.Listener {

    private Trigger trigger;
    private Preferences_ prefs;

    /**
     * Configure last app open timestamp
     */
    private long launchTime;

    //Tag Manager container
    private Container container;
    /**
     * Returns null until the Tag Manager result callback has run; afterwards it returns the latest
     * container stored by that callback or its listener.
     */
    public Container container(){ return container; }

    /**
     * Global variables for environment
     */
    private Environment env;
    private String tagManagerKey;

    private Foreground foreground;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after the base context is attached, so classes in secondary
        // dex files can load before onApplicationCreate uses them.
        MultiDex.install(this);
    }

    @API
    @Override
    public void onApplicationCreate() {
        super.onApplicationCreate();

        // Start of the interval reported as launch duration; onBroghtToBackground resets it, so a
        // later launch is timed from the last move to the background.
        launchTime = System.currentTimeMillis();

        trigger = Trigger_.getInstance_(this);

        env = Environment_.getInstance_(this); //load environment settings
        prefs = new Preferences_(this);
        prefs.loadedMenu().put(false);
        prefs.isOrganicOpen().put(true); //Set Default app is opened flag on
        tagManagerKey = getString(R.string.tag_manager_key);

        // Initialize Universal Image Library
        ImageLoader.getInstance().init(getUILConfig());

        // Get Foreground Instance to define handlers
        foreground = Foreground.get(this);
        // Registers this object for the onBroghtToForeground and onBroghtToBackground callbacks.
        foreground.addListener(this);

        // Stored UTM values are removed at every process start, so campaign data from an earlier
        // run is not carried over.
        cleanUTM();
        initGTMContainer();
        initParse();
        initAdjust();
        initFacebook();
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    // Tracks the app launch when the home activity resumes after the app was opened
    public void handleHomeActivityResume(BaseActivity activity) {
        // Returns early unless a move to the foreground has set openedApp since the last tracked
        // launch.
        if(!prefs.openedApp().get()) return;
        prefs.openedApp().put(false); // Track the launch only once per opening

        // Identify campaign
        Constants.LaunchLocation location =
            Constants.LaunchLocation.Organic;

        // Use the launch location of the Home activity when present
        if(activity instanceof HomeActivity && activity.getLaunchLocation() != null) {
            location = activity.getLaunchLocation();
        }
        // The duration is milliseconds since launchTime: launchTime 10,000 and now 12,500 reports
        // 2,500.
        activity.track().launch(location, System.currentTimeMillis() - launchTime);
        // The Home activity's launch location is cleared after use, so it is not reported again on
        // a later launch.
        if(activity instanceof HomeActivity && activity.getLaunchLocation() != null) {
            ((HomeActivity) activity).setLaunchLocation(null);
        }
        // Register the last app open
        trigger.lastOpen();
    }

    private void cleanUTM() {
        prefs.utmSource().remove();
        prefs.utmMedium().remove();
        prefs.utmCampaign().remove();
        prefs.utmContent().remove();
        prefs.utmTerm().remove();
        prefs.utmGclid().remove();
    }

    private void initGTMContainer() {
        // Returns the TagManager singleton object.
        TagManager mTagManager = TagManager.getInstance(this);

        PendingResult<ContainerHolder> pending =
                mTagManager.loadContainerPreferFresh(tagManagerKey,
                        env.getGTMId());
        // Waits at most 3 seconds for the container result
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                // The first result fills container, and the listener then swaps in each newer
                // container that becomes available.
                container = containerHolder.getContainer();
                containerHolder.setContainerAvailableListener(new ContainerHolder.ContainerAvailableListener(){

                    @Override
                    public void onContainerAvailable(ContainerHolder containerHolder, String arg1) {
                        container = containerHolder.getContainer();
                    }
                });
            }
        }, 3, TimeUnit.SECONDS);

        //Initialize analytics
        int dispatchPeriod = getResources().getInteger(R.integer.ga_hits_interval_period);
        // Hits are dispatched at the interval given by the ga_hits_interval_period resource.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.setLocalDispatchPeriod(dispatchPeriod);
    }

    private void initParse() {
        Parse.initialize(this, //
                getString(R.string.parse_application_id), //
                getString(R.string.parse_client_key));

        // The installation is saved in the background; trigger.parseUser runs only after a
        // successful save, and a failure is only printed.
        ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException ex) {
                if (ex == null) {
                    trigger.parseUser();
                } else {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void initAdjust() {
        // App token and environment
        String appToken = getString(R.string.AdjustAppToken);
        String environment = getString(R.string.AdjustEnvironment);
        AdjustConfig config = new AdjustConfig(this, appToken, environment);

        // App install campaign tracking setup
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Each attribution change reported by Adjust is passed on to trigger.install.
                trigger.install(attribution);
            }
        });

        // Initialize SDK
        Adjust.onCreate(config);
    }

    private ImageLoaderConfiguration getUILConfig() {
        // Four loading threads, and 5 × 1024 × 1024 = 5,242,880 bytes each for the disk cache and
        // the memory cache.
        return new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(4)
                .discCacheSize(5 * 1024 * 1024)
                .memoryCacheSize(5 * 1024 * 1024)
                .defaultDisplayImageOptions(ImageUtils.IMAGE_OPTIONS)
                .build();
    }

    @Override
    public void onBroghtToForeground(Activity activity) {
        // Mark the app as opened so the launch gets tracked
        if(prefs.isOrganicOpen().get()) prefs.openedApp().put(true);
    }

    @Override
    public void onBroghtToBackground(Activity activity) {
        launchTime = System.currentTimeMillis(); //Reset timer
    }

}
