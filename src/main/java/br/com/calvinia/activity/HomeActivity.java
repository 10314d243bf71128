package br.com.calvinia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseSearchMenuActivity;
import br.com.calvinia.activity.api.UriRouter;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.constants.Constants;
import br.com.calvinia.dialog.RememberReviewDialog_;
import br.com.calvinia.fragments.PagerFilterFragment_;
import br.com.calvinia.rest.model.Home;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

/**
 * Launcher: pages through the home filters, routes deep links (calvinia://br.com.calvinia/...)
 * through UriRouter and asks for a review while the preferences say so.
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseSearchMenuActivity {

    @Extra
    boolean closeMenu;

    @Extra
    String lastFilterHome;

    // Start of the home load; its duration is tracked when the filters arrive.
    private long loadStart;

    @Override
    public String activityNameForTracking() {
        return Activities.HOME.identifier();
    }

    @AfterViews
    void afterViews() {
        // Handled before the load starts, so a deep-linked home filter is set before updateUI
        // reorders the filters.
        handleDeepLink(getIntent().getData());
        // The dialog is asked for on every home start while the flag is set and no rating was
        // given. CheckoutSuccessActivity sets the flag.
        if (prefs.showDialogRating().get() && !prefs.alreadyRated().get()) {
            new RememberReviewDialog_().show(this);
        }
        loadStart = System.currentTimeMillis();
        showDialog();
        loadHome();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The drawer views are bound only after this activity's afterViews.
        if (openMenu) {
            menu.toogleDrawer();
        } else if (closeMenu) {
            menu.closeDrawer();
        }
    }

    /**
     * A route back to home only keeps its filter; any other screen is started over this one.
     */
    private void handleDeepLink(Uri uri) {
        if (uri == null) {
            return;
        }
        // A launch location that is already set is kept. Only an unset one becomes Deeplink.
        if (launchLocation == null) {
            launchLocation = Constants.LaunchLocation.Deeplink;
        }
        track().deepLink(uri);
        Intent intent = UriRouter.handleUri(uri, this);
        // A URI with no route is only tracked.
        if (intent == null) {
            return;
        }
        // A home route takes only its filter, which avoids starting another home over this one.
        if (HomeActivity_.class.getName().equals(intent.getComponent().getClassName())) {
            lastFilterHome = intent.getStringExtra(HomeActivity_.LAST_FILTER_HOME_EXTRA);
        } else {
            startActivity(intent);
        }
    }

    /**
     * The filters come with their first banners; each filter's page loads its next banners
     * through HomeController.
     */
    @Background
    void loadHome() {
        executeRetriable(new Retriable() {
            @Override
            public void doWork() {
                updateUI(httpClient().getHome(1, Home.ITEMS_PER_PAGE_DEFAULT, null));
            }
        });
    }

    @UiThread
    void updateUI(Home home) {
        // The deep-linked filter goes first, else the one last seen.
        home.reOrderFilters(lastFilterHome != null ? lastFilterHome : prefs.lastFilterHome().get());
        track().home(System.currentTimeMillis() - loadStart);
        // The result may arrive after state is saved. There commit() would throw
        // IllegalStateException, so the commit allows state loss.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_content, PagerFilterFragment_.builder().home(home).build())
                .commitAllowingStateLoss();
        hideDialog();
        // The drawer's categories, once per app start; after the home, as both loads go through
        // the one retriable of this screen.
        if (!prefs.loadedMenu().get()) {
            menuController.loadMenu();
        }
    }

    public void redirectPlayStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void setLaunchLocation(Constants.LaunchLocation launchLocation) {
        this.launchLocation = launchLocation;
    }
}
