/*
 * Base activity for the app's screens. It ties REST clients, tracking, the drawer menu, the
 * loading dialog and EventBus registration to the Android lifecycle, and turns Retrofit failures
 * into dialogs or recovery steps. After injection, adjustRest installs any custom clients from the
 * wrapper extra. Views set by resource id are placed inside a shared toolbar template. EventBus
 * registration of the activity and of views passed to registerView is dropped on onStop or
 * startActivity and restored in onStart. The last Retriable is kept so that token renewal or
 * retryLast can run the failed work again.
 */
package br.com.calvinia.activity.api;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.NoConnectionActivity_;
import br.com.calvinia.activity.menu.DrawerMenu;
import br.com.calvinia.activity.menu.MenuDataHolder;
import br.com.calvinia.application.CustomApplication;
import br.com.calvinia.constants.Constants;
import br.com.calvinia.controller.MenuController;
import br.com.calvinia.controller.RegisterLoginController;
import br.com.calvinia.dialog.LoadDialog;
import br.com.calvinia.dialog.LoadDialog_;
import br.com.calvinia.dialog.RestExceptionDialog_;
import br.com.calvinia.dialog.SimpleDialog_;
import br.com.calvinia.dialog.UpdateAppDialog_;
import br.com.calvinia.dialog.api.Dialogs;
import br.com.calvinia.rest.HttpAPI;
import br.com.calvinia.rest.HttpsAPI;
import br.com.calvinia.rest.Rest;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.rest.model.Customer;
import br.com.calvinia.rest.model.ErrorVO;
import br.com.calvinia.rest.model.WishListItem;
import br.com.calvinia.rest.pci.PciApi;
import br.com.calvinia.tracking.Trigger;
import br.com.calvinia.utils.ErrorUtils;
import br.com.calvinia.utils.Preferences_;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;
import com.facebook.appevents.AppEventsLogger;
import com.google.common.reflect.TypeToken;
import com.newrelic.agent.android.NewRelic;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.BooleanRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.api.BackgroundExecutor;

import retrofit.RetrofitError;

@EActivity
@UseA4S
public abstract class BaseActivity extends AppCompatActivity {
	
	public static final String LAUNCH_LOCATION_EXTRA = "launchLocation";
	
	private static final String TAG = BaseActivity.class.getSimpleName();
	
	protected CustomApplication application;
	
	@Extra(LAUNCH_LOCATION_EXTRA)
	protected Constants.LaunchLocation launchLocation;
	
	/**
	 * Optional extra under the key "wrapper". adjustRest installs its clients into rest, and
	 * startActivity passes it on to each screen launched from here.
	 */
	@Extra
	protected APIWrapper wrapper;
	
	@Pref
	protected Preferences_ prefs;
	
	@Bean
	protected DrawerMenu menu;
	
	@Bean
	protected Rest rest;
	
	@Bean
	protected RegisterLoginController loginController;
	
	@Bean
	protected MenuController menuController;
	
	@StringRes
	protected String registrationErrorLogout;
	
	/**
	 * Current loading dialog. showDialog replaces it only when it is missing or not visible, so
	 * repeated calls don't stack dialogs.
	 */
	protected LoadDialog dialog;
	
	/**
	 * Every view passed to registerView. Nothing is ever removed, so unregisterViews and
	 * keepRegisteredViews walk all of them for the life of the activity.
	 */
	private List<View> views = new ArrayList<View>();
	
	/** Views that a stop or the start of another screen unregistered; onStart registers them again. */
	private List<View> stoppedViews = new ArrayList<View>();
	
	@Bean
	protected Trigger trigger;
	
	@StringRes
	protected String dialogTapumeUpdate;
	
	@Bean
	protected MenuDataHolder holder;
	
	@BooleanRes
	protected Boolean tablet;
	
	protected Toolbar toolbar;
	
	/**
	 * Last work given to executeRetriable. retryLast runs it again, and doLoginRenewToken hands it
	 * to the login controller so it can run after a new token arrives.
	 */
	protected Retriable retriable;
	
	@Extra
	protected boolean openMenu;
	
	/**
	 * When set, handleAPIError replaces the server messages with registrationErrorLogout. It is
	 * cleared whenever that method goes on to show a message.
	 */
	private boolean logoutTask;
	
	/**
	 * Destroyed flag used by isDestroyed at JELLY_BEAN and below.
	 */
	private boolean mDestroyed;
	
	public interface Retriable {
		
		void doWork();
		
	}
	
	/**
	 * Screen name sent to tracking on each resume. Returning null skips the openScreen call.
	 */
	public abstract String activityNameForTracking();
	
	public void doOnNoConnectionDialogCancel() {
		
		NoConnectionActivity_.intent(this).start();
		hideDialog();
		finish();
	}
	
	public void doLogout() {
		
		showDialog();
		loginController.doLogout();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		application = (CustomApplication) getApplication();
		adjustSreenOrientation();
		NewRelic.withApplicationToken(getString(R.string.newrelic_key)).start(this);
	}
	
	public void addMenuItens(Menu menu) {
	
	}
	
	/**
	 * False means the home button toggles the drawer in onOptionsItemSelected. True makes it
	 * finish the screen.
	 */
	public boolean isChildView() {
		
		return false;
	}
	
	public boolean showLogo() {
		
		return true;
	}
	
	/**
	 * True makes startActivity add FLAG_ACTIVITY_CLEAR_TOP, so an instance of the target already
	 * in the stack comes forward and the activities above it are finished.
	 */
	protected boolean reuseActivityFromStack() {
		
		return true;
	}
	
	public String getToolBarTitle() {
		
		return getString(R.string.app_name);
	}
	
	/**
	 * Returning false stops handleAPIError from showing its dialog, yet the non-empty error list
	 * still counts as handled.
	 */
	protected boolean handleCustomAPIError(List<ErrorVO> errors) {
		
		return true;
	}
	
	/**
	 * Runs the stored retriable again on an AndroidAnnotations background thread.
	 */
	@Background
	public void retryLast() {
		
		executeRetrieable();
	}
	
	/**
	 * Stores the work first, so that a token-expiry error raised while it runs can hand it to
	 * renewal. It then runs synchronously on the caller's thread.
	 */
	public void executeRetriable(Retriable retriable) {
		
		this.retriable = retriable;
		executeRetrieable();
	}
	
	public Trigger track() {
		
		return trigger;
	}

	public String getStoredUserId() {
		
		return prefs.userId().exists() ? prefs.userId().get() : null;
	}
	
	public final HttpsAPI httpsClient() {
		
		return rest.httpsClient();
	}
	
	public final PciApi pciClient() {
		
		return rest.pciClient();
	}
	
	public final HttpAPI httpClient() {
		
		return rest.httpClient();
	}
	
	/**
	 * On every resume this binds rest to this activity again, resets the cart badge and drawer
	 * state, and reports a screen open only when a tracking name exists.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		A4S.get(this).startActivity(this);
		AppEventsLogger.activateApp(this);
		rest.adjustBaseActivityContext(this);
		menu.resetCartItemCountActionBar();
		menu.updateAdapter();
		menu.hidePopUpCart();
		trigger.onResumeActivity(this);
		((CustomApplication) getApplication()).handleHomeActivityResume(this);
		if (activityNameForTracking() != null) {
			track().openScreen(activityNameForTracking());
		}
	}

	/**
	 * The finally block makes super.onPause and the A4S stop run even if the trigger throws.
	 * Facebook deactivation runs only when nothing threw.
	 */
	@Override
	protected void onPause() {

		try {
			trigger.onPauseActivity(this);
		} finally {
			super.onPause();
			A4S.get(this).stopActivity(this);
		}

		AppEventsLogger.deactivateApp(this);
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		
		this.trigger.onActivityNewIntent(intent);
	}
	
	/**
	 * The given layout never becomes the root. The template with its toolbar and content frame is
	 * set, and the layout is then inflated into the frame. Inflating with attachToRoot false and
	 * then calling addView keeps the layout's own params relative to the frame.
	 */
	@Override
	public void setContentView(int layoutResId) {
		
		super.setContentView(R.layout.template_activity);
		
		final FrameLayout content = (FrameLayout) findViewById(R.id.content);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		View view = getLayoutInflater().inflate(layoutResId, content, false);
		
		content.addView(view);
		
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		menu.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		menu.resizePopup();
		menu.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Home hides the soft keyboard. Child screens finish. Other screens load the drawer menu while
	 * the loadedMenu pref is false, then toggle the drawer.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result;
		
		if (android.R.id.home == item.getItemId()){
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			if (isChildView()) {
				
				finish();
				result = super.onOptionsItemSelected(item);
				
			} else {
				
				if (!prefs.loadedMenu().get()) {
					menuController.loadMenu();
				}
				
				menu.toogleDrawer();
				result = super.onOptionsItemSelected(item);
			}
			
		} else {
			
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	/**
	 * Every launch first cancels background tasks, unregisters this activity and its views from
	 * EventBus and stops image loading. onStart registers them again when this screen returns.
	 */
	@Override
	public void startActivity(Intent intent) {
		
		stopAsyncResourceLoaders();
		
		if (reuseActivityFromStack()) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
		if (wrapper != null) {
			intent.putExtra("wrapper", wrapper);
		}
		
		super.startActivity(intent);
	}
	
	public String getParametersForTracking() {
		
		return null;
	}
	
	public String getUserName() {
		
		return prefs.userFirstName().get() + " " + prefs.userLastName().get();
	}

	public boolean isLoggedIn() {
		return prefs.isLoggedIn().get();
	}

	/**
	 * Gson returns null for a missing or empty cart string. In that case, and when items is null,
	 * a cart with an empty list is written back, so the result is "0" and later reads find a list.
	 * A stored cart with three items returns "3".
	 */
	public String getCartNumberOfItems() {

		String cartVOString = prefs.cartVO().get();

		CartVO cartVO = rest.getGson().fromJson(cartVOString, CartVO.class);
		if (cartVO == null){
			cartVO = new CartVO();
			cartVO.setItems(new ArrayList<CartItem>());
			String cartJson = rest.getGson().toJson(cartVO);
			prefs.cartVO().put(cartJson);
		}
		if (cartVO.getItems() == null){
			cartVO.setItems(new ArrayList<CartItem>());
			String cartJson = rest.getGson().toJson(cartVO);
			prefs.cartVO().put(cartJson);
		}

		String numberOfItems = String.valueOf(cartVO.getItems().size());

		return numberOfItems;
	}

	public void resetPersistentCart() {

		getPrefs().cartVO().put(rest.getGson().toJson(new CartVO()));
	}
	
	/**
	 * First unregisters views and hides the loading dialog. Network errors show the no-connection
	 * dialog. Otherwise the body is parsed as a list of ErrorVO and checked in order: token
	 * expiry, auth error with 403, inactive version with 410, then handleAPIError. Whatever stays
	 * unhandled ends in the generic REST exception dialog. The same error object is returned.
	 */
	public Throwable handleError(RetrofitError error) {
		
		unregisterViews();
		hideDialog();
		
		if (error.isNetworkError()) {
			Dialogs.TwoButton.NO_CONNECTION.show(this);
		} else {
			
			boolean handled = false;
			
			try {
				
				@SuppressWarnings("serial")
				List<ErrorVO> errors = (List<ErrorVO>) error.getBodyAs(new TypeToken<List<ErrorVO>>() {
				}.getType());
				
				// Token expiry starts a re-login with the stored retriable, so the failed work
				// runs again after renewToken.
				if (ErrorUtils.hasCode("my token expired code", errors)) {
					
					doLoginRenewToken();
					handled = true;
					
				} else if (ErrorUtils.hasCode("API_AUTH_ERROR", errors) && (error.getResponse().getStatus() == 403)) {
					handled = true;
					
					loginController.logouOnApp(true);
					
				} else if (ErrorUtils.hasCode("API_INACTIVE_VERSION", errors) && (error.getResponse().getStatus() == 410)) {
					
					handled = true;
					UpdateAppDialog_.builder().infoMessage(dialogTapumeUpdate).build().show(this);
					
				} else {
					
					handled = handleAPIError(errors);
				}
				
			} catch (Exception e) {
				// An exception in parsing, or in a handler before handled is set, leaves handled
				// false, so the generic dialog still appears.
				Log.e("handle_error", e.getMessage(), e);
			}
			
			if (!handled) {
				Dialogs.TwoButton.REST_EXCEPTION.show(this);
			}
		}
		
		return error;
	}
	
	/**
	 * Runs after injection. Each client is replaced on its own, so a wrapper may supply only one
	 * of them and rest keeps the other.
	 */
	@AfterInject
	protected void adjustRest() {
		
		rest.adjustBaseActivityContext(this);
		
		if ((this.wrapper != null) && (this.wrapper.getHttpAPI() != null)) {
			rest.setHttpAPI(this.wrapper.getHttpAPI());
		}
		
		if ((this.wrapper != null) && (this.wrapper.getHttpsAPI() != null)) {
			rest.setHttpsAPI(this.wrapper.getHttpsAPI());
		}
	}
	
	@AfterViews
	protected void afterViewsBase() {
		
		// The guard is needed because greenrobot EventBus throws when a subscriber registers
		// twice, and onStart calls this method again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		boolean result = super.onCreateOptionsMenu(menu);
		getMenu().configurationHomeButton();
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		return result;
	}
	
	@UiThread
	public void showDialog() {
		
		// Runs on the UI thread.
		if ((dialog == null) || !dialog.isVisible()) {
			dialog = LoadDialog_.builder().build();
			dialog.show(this);
		}
	}
	
	@UiThread
	public void hideDialog() {
		
		if (dialog != null) {
			if (dialog.getDialog() != null) {
				// dismissAllowingStateLoss still works after state is saved, where dismiss would
				// throw. The getDialog check skips a fragment whose dialog doesn't exist.
				dialog.dismissAllowingStateLoss();
			}
		}
	}
	
	protected void doLoginRenewToken() {
		
		loginController.doLoginRenewToken(retriable);
	}
	
	/**
	 * The token is stored before the rerun, so the retried work uses it. A null retriable only
	 * saves the token.
	 */
	public void renewToken(Customer customer, Retriable lastRetriable) {
		
		prefs.sessionToken().put(customer.getToken());
		
		if (lastRetriable != null) {
			retryLastBeforeLogin(lastRetriable);
		}
	}
	
	private void stopAsyncResourceLoaders() {
		
		BackgroundExecutor.cancelAll("", true);
		
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		
		// Must come before unregisterViews, because keepRegisteredViews records only views that
		// are still registered.
		keepRegisteredViews();
		unregisterViews();
		ImageLoader.getInstance().stop();
	}
	
	private void retryLastBeforeLogin(Retriable lastRetriable) {
		
		executeRetriable(lastRetriable);
	}
	
	/**
	 * A RetrofitError from the work is logged and swallowed. Other exceptions propagate to the
	 * caller.
	 */
	private void executeRetrieable() {
		
		if (retriable != null) {
			try {
				retriable.doWork();
			} catch (RetrofitError e) {
				Log.e(TAG, "Error while doing work of retriable", e);
			}
		}
	}
	
	/**
	 * Returns false when there is no error to show, so handleError adds the generic dialog.
	 */
	private boolean handleAPIError(List<ErrorVO> errors) {
		
		hideDialog();
		
		if ((errors != null) && !errors.isEmpty()) {
			
			// A false from the subclass hook skips the message, and logoutTask keeps its value.
			boolean shouldContinue = handleCustomAPIError(errors);
			
			if (shouldContinue) {
				
				if (logoutTask) {
					errors.clear();
					ErrorVO errorVO = new ErrorVO();
					errorVO.setUserMessage(registrationErrorLogout);
					errors.add(errorVO);
				}
				logoutTask = false;
				String message = ErrorUtils.buildMessage(errors);
				// An empty built message falls back to the generic REST exception dialog.
				if ((message == null) || message.isEmpty()) {
					new RestExceptionDialog_().show(this);
				} else {
					SimpleDialog_.builder().message(message).title("Erro").build().show(this);
				}
			}
		}
		
		// True for any non-empty list, even when the hook suppressed the dialog. Null or empty
		// gives false.
		return (errors != null) && !errors.isEmpty();
	}
	
	/**
	 * Parses the stored cart JSON on each call. The result is null when nothing is stored.
	 */
	public CartVO cartVO() {
		
		return rest.getGson().fromJson(prefs.cartVO().get(), CartVO.class);
	}
	
	public List<WishListItem> wishList() {
		
		// Gson's TypeToken keeps the generic element type, so the result is a list of WishListItem
		// rather than raw maps.
		Type itemListType = new com.google.gson.reflect.TypeToken<List<WishListItem>>() {
		}.getType();
		return rest.getGson().fromJson(prefs.wishList().get(), itemListType);
	}
	
	public void updateWishListPrefs(String json) {
		
		prefs.wishList().put(json);
	}
	
	public String getUserEmail() {
		
		return prefs.userEmail().exists() ? prefs.userEmail().get() : null;
	}
	
	public Rest getRest() {
		
		return rest;
	}
	
	public DrawerMenu getMenu() {
		
		return menu;
	}
	
	public Preferences_ getPrefs() {
		
		return prefs;
	}
	
	public MenuDataHolder getHolder() {
		
		return holder;
	}
	
	public void setHolder(MenuDataHolder holder) {
		
		this.holder = holder;
	}
	
	public void setLogoutTask(boolean logoutTask) {
		
		this.logoutTask = logoutTask;
	}
	
	public void onEvent(Object event) {
	
	}
	
	public Boolean isTablet() {
		
		return tablet;
	}
	
	public Constants.LaunchLocation getLaunchLocation() {
		
		return launchLocation;
	}
	
	private void adjustSreenOrientation() {
		
		if (isTablet()) {
			// The unspecified orientation lets tablets rotate freely.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
			// Non-tablet devices are locked to portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * pega o tamanho do toolbar
	 */
	public int getSizeToolBar() {
		
		// View height is zero until the toolbar has been laid out.
		return toolbar.getHeight();
	}
	
	public void trackOpenApp() {
		
		CustomApplication app = (CustomApplication) getApplication();
		app.handleHomeActivityResume(this);
	}
	
	@Override
	public boolean isDestroyed() {
		// Activity.isDestroyed exists only above JELLY_BEAN. Below that, the flag that onDestroy
		// sets is used.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ? super.isDestroyed() : mDestroyed;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			mDestroyed = true;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// What onStop or startActivity unregistered is registered again for the returning screen.
		afterViewsBase();
		// Views recorded by keepRegisteredViews register again. Clearing the list lets the next
		// stop record them afresh.
		for (View view : stoppedViews) {
			if (!EventBus.getDefault().isRegistered(view)) {
				EventBus.getDefault().register(view);
			}
		}
		stoppedViews.clear();
	}
	
	@Override
	protected void onStop() {
		// The activity and its views are unregistered before super.onStop, with the views still
		// registered recorded first.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		
		keepRegisteredViews();
		unregisterViews();
		super.onStop();
	}
	
	private void keepRegisteredViews() {
		
		for (View view : views) {
			// Views already recorded are skipped, so a startActivity followed by onStop doesn't
			// add duplicates.
			if (EventBus.getDefault().isRegistered(view) && !stoppedViews.contains(view)) {
				stoppedViews.add(view);
			}
		}
	}
	
	public void refreshMenu() {
		
		this.menu.updateAdapter();
	}
	
	public DisplayMetrics getDisplayMetrics() {
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
	
	@Override
	public void onBackPressed() {
		
		// Back closes an open drawer instead of leaving the screen.
		if (getMenu().isOpen()) {
			getMenu().toogleDrawer();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Registers the views and adds each one to views, even if it is already there.
	 */
	public void registerView(View... view) {
		
		for (View v : view) {
			views.add(v);
			if (!EventBus.getDefault().isRegistered(v)) {
				EventBus.getDefault().register(v);
			}
		}
		
	}
	
	/**
	 * The list is left intact so the views can be registered again later.
	 */
	public void unregisterViews() {
		
		for (View view : views) {
			if (EventBus.getDefault().isRegistered(view)) {
				EventBus.getDefault().unregister(view);
			}
		}
	}
}
