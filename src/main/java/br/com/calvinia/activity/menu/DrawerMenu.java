/*
 * Runs the navigation drawer and the toolbar action items of the BaseActivity it is injected into,
 * as an AndroidAnnotations bean whose views and resources are injected before
 * setupNavigationDrawer runs. The drawer list swaps between the main-menu and category adapters
 * based on the depth stored in the activity's holder. The account section slides up over the list
 * and back down, and those animations share expandedMenu, heightShadow and paramsDrawerList.
 * Search and cart action views are built only when the activity passes its menu items to
 * adjustSearchMenu and adjustCartMenu, so the search listener setters and showCartModal need those
 * calls first.
 */
package br.com.calvinia.activity.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SearchView.OnCloseListener;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.AbstractProductDetailActivity;
import br.com.calvinia.activity.CartActivity_;
import br.com.calvinia.activity.CatalogActivity;
import br.com.calvinia.activity.CatalogActivity_;
import br.com.calvinia.activity.SearchSuggestionActivity;
import br.com.calvinia.activity.SearchSuggestionActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.adapters.CategoriesMenuAdapter;
import br.com.calvinia.adapters.MainMenuAdapter;
import br.com.calvinia.adapters.MainMenuAdapter_;
import br.com.calvinia.adapters.MyAccountListAdapter;
import br.com.calvinia.constants.MainMenuItem;
import br.com.calvinia.constants.MyAccountMenuItem;
import br.com.calvinia.rest.model.Category;
import br.com.calvinia.utils.Catalog;
import br.com.calvinia.view.custom.PopUpWindownCart;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.UiThread.Propagation;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

/**
 * Scoped to the root BaseActivity, which supplies the holder, login state, cart count, wishlist
 * and tracking that every method here reads.
 */
@EBean
public class DrawerMenu {

	public static final int DEFAULT_MAX_DEEP = 5;

	/**
	 * True while the account section is expanded; myAccountClicked sets it and skips the slide-up
	 * while it holds, and closeMyAccount clears it.
	 */
	private Boolean expandedMenu = false;

	@ViewById(R.id.drawerPane)
	RelativeLayout drawerPane;

	@ViewById(R.id.listview_drawer)
	ListView mDrawerList;

	@ViewById(R.id.drawer_layout)
	DrawerLayout mDrawerLayout;

	@ViewById(R.id.menu_message_welcome)
	TextView messageWelcome;

	@ViewById(R.id.ic_my_account)
	ImageView imageAccount;

	@ViewById(R.id.text_my_account)
	TextView textMyAccount;

	@ViewById 
	Toolbar toolbar;

	@SystemService 
	LayoutInflater inflater;

	@ViewById(R.id.layout_account)
	LinearLayout layoutAccount;

	@ViewById(R.id.layout_menu_title)
	LinearLayout layoutMenuTitle;

	@ViewById(R.id.layout_menu_login)
	RelativeLayout menuLogin;

	@ViewById(R.id.layout_menu_help)
	RelativeLayout menuHelp;

	@ViewById(R.id.view_menu_footer_sticky)
	RelativeLayout menuFooterSticky;

	@ViewById(R.id.layout_menu_my_account)
	RelativeLayout layoutMenuMyAccount;
	
	@ViewById(R.id.layout_menu_options_account)
	RelativeLayout menuOptionsAccount;
	
	@ViewById(R.id.layout_menu_account_information)
	RelativeLayout menuAccountInformation;
	
	@ViewById(R.id.layout_menu_order)
	RelativeLayout menuOrder;

	@ViewById(R.id.layout_menu_address)
	RelativeLayout menuAddress;
	
	@ViewById(R.id.layout_menu_card)
	RelativeLayout menuCard;
	
	@ViewById(R.id.layout_menu_loggout)
	RelativeLayout menuLoggout;

	@ViewById(R.id.view_my_account)
	RelativeLayout myAccount;

	@ViewById(R.id.shadow)
	ImageView shadow;
	
	@ViewById(R.id.text_menu_wishlist_badge)
	TextView wishlistBadge;

	@Bean
	CategoriesMenuAdapter categoriesAdapter;

	@Bean
	MainMenuAdapter mainMenuAdapter;

	@Bean
	MyAccountListAdapter myAccountAdapter;

	@ColorRes(android.R.color.transparent)
	int transparent;
	@ColorRes
	int black;
	@ColorRes
	int white;
	@ColorRes
	int menuTextColor;
	@ColorRes
	int colorAccent;

	@AnimationRes
	Animation slideInFromBottom;

	@RootContext
	BaseActivity baseActivity;

	@StringRes
	String appName;
	@StringRes
	String actionSearch;
	@StringRes
	String accountMenuWelcome;


	/**
	 * Shadow height captured when the section expands; it stays 0 until the first expansion and is
	 * subtracted in the collapse offset.
	 */
	private int heightShadow;
	
	/**
	 * Anchor for the cart popup, stored by adjustCartMenu and read by showCartModal.
	 */
	private MenuItem cartMenu;

	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Null until adjustCartMenu runs, and resetCartItemCountActionBar does nothing while it is
	 * null.
	 */
	private TextView cartItemCountView;

	/**
	 * Built by prepareSearchView; the public listener setters at the end need it to exist.
	 */
	private SearchView searchView;

	/**
	 * One LayoutParams instance reused for the drawer list, so toggling its ABOVE rule and
	 * reapplying it switches the list between stopping above the account section and filling the
	 * pane.
	 */
	private RelativeLayout.LayoutParams paramsDrawerList;

	/**
	 * Built lazily on the first cart tap or showCartModal call and then reused, so it keeps its
	 * showing state between calls.
	 */
	private PopUpWindownCart popUp;

	Typeface robotoLight;

	Typeface robotoMedium;
	
	/**
	 * Delegates to the toggle created in setupNavigationDrawer, so it only works after views are
	 * bound.
	 */
	public void syncState() {
		mDrawerToggle.syncState();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Runs once the injected views exist; it picks the adapter for the current depth before the
	 * toggle and layout rules are wired.
	 */
	@AfterViews
	void setupNavigationDrawer() {

		adjustMenuAdapter();

		mDrawerToggle = new ActionBarDrawerToggle(baseActivity, mDrawerLayout, toolbar, R.string.no, R.string.yes) {

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Refreshes the wishlist badge on every slide step, so its count is current while
				// the drawer opens.
				adjustBadgeWishlist();
		    	super.onDrawerSlide(drawerView, slideOffset);
		    }
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// The list fills the pane but is pinned above the account section; myAccountClicked lifts
		// this rule while the section is expanded.
		paramsDrawerList = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT,
		        RelativeLayout.LayoutParams.MATCH_PARENT);
		
		paramsDrawerList.addRule(RelativeLayout.ABOVE, R.id.layout_account);

		mDrawerList.setLayoutParams(paramsDrawerList);

		hideLogoToolBar(false);
		setActionBarTitle();

		// With pauseOnScroll false and pauseOnFling true, image loading pauses only during flings,
		// not during touch scrolling.
		mDrawerList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));

		// Keeps the account section drawn over the list where they overlap.
		layoutAccount.bringToFront();
	}

	@Click(R.id.layout_menu_login)
	void login() {
		MainMenuItem.LOGIN.doClick(baseActivity);
	}
	
	@Click(R.id.view_my_account)
	void myAccountClicked() {

		if (!expandedMenu) {

			expandedMenu = true;

			// removeRule exists only from API 17, so on older devices the list keeps its ABOVE
			// rule while expanded.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				paramsDrawerList.removeRule(RelativeLayout.ABOVE);
			}
			messageWelcome.setVisibility(View.GONE);
			mDrawerList.setLayoutParams(paramsDrawerList);

			// Y moves from one full own height below (1.0 relative to self) to 0, so the panel
			// slides up into place with no horizontal move.
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);

			// fillAfter with fill enabled leaves the panel at its end position instead of snapping
			// back.
			animation.setFillAfter(true);
			animation.setFillEnabled(true);

			myAccount.setAnimation(animation);
			animation.setDuration(300);
			
			layoutMenuTitle.setVisibility(View.VISIBLE);
			menuOptionsAccount.setVisibility(View.VISIBLE);
			
			// Read before the account layout is stretched so closeMyAccount can subtract the same
			// height later.
			heightShadow = shadow.getHeight();
			// Stretches the account section to fill the pane while expanded; the collapse listener
			// restores WRAP_CONTENT.
			layoutAccount.getLayoutParams().height = LayoutParams.MATCH_PARENT;


			animation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					layoutMenuTitle.setVisibility(View.VISIBLE);
					textMyAccount.setTextColor(colorAccent);
					imageAccount.setImageResource(R.drawable.ic_account_orange);

				}
			});

			animation.start();
		}
	}
	
	/**
	 * Has no expandedMenu check, and updateAdapter also calls it for logged-out users, so the
	 * collapse animation runs even when the section was never expanded.
	 */
	@Click(R.id.layout_menu_title)
	void closeMyAccount() {

		expandedMenu = false;

		// Slides the account panel back down to just above the sticky footer
		TranslateAnimation animation = new TranslateAnimation(
				0.0f, 0.0f,
				0.0f, menuFooterSticky.getY()-layoutMenuMyAccount.getHeight()-messageWelcome.getHeight()-heightShadow);

		// Worked example: footer at y=1000, account header 120, welcome text 60 and shadow 8 gives
		// an 812 px downward slide, and fillBefore applies the start state before the animation
		// begins.
		animation.setFillBefore(true);
		animation.setFillEnabled(true);
		animation.setDuration(500);
		myAccount.startAnimation(animation);

		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {

				// Grey styling is restored as soon as the slide starts, mirroring the accent
				// colours set when expansion ends.
				textMyAccount.setTextColor(menuTextColor);
				imageAccount.setImageResource(R.drawable.ic_account_gray);


			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Undoes each expansion step: hides the title row, shrinks the account layout,
				// pins the list above it again and brings back the welcome text.
				layoutMenuTitle.setVisibility(View.GONE);
				layoutAccount.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				paramsDrawerList.addRule(RelativeLayout.ABOVE, R.id.layout_account);
				mDrawerList.setLayoutParams(paramsDrawerList);
				menuOptionsAccount.setVisibility(View.GONE);
				messageWelcome.setVisibility(View.VISIBLE);
			}
		});

	}
	
	@Click(R.id.layout_menu_loggout)
	void logout() {
		MainMenuItem.LOGOUT.doClick(baseActivity);
	}
	
	/**
	 * Both the regular help row and the layout_menu_help_mac row lead to the same help action.
	 */
	@Click({R.id.layout_menu_help, R.id.layout_menu_help_mac})
	void help() {
		MainMenuItem.HELP.doClick(baseActivity);
	}
	
	@Click(R.id.layout_menu_freight_rules)
	void freight() {
		MainMenuItem.FREIGHT_RULES.doClick(baseActivity);
	}
	
	@Click(R.id.layout_menu_wishlist)
	void wishlist() {
		MainMenuItem.WISHLIST.doClick(baseActivity);
	}
	
	@Click(R.id.layout_menu_order)
	void order() {
		MyAccountMenuItem.ORDERS.doClick(baseActivity);
	}
	
	@Click(R.id.layout_menu_account_information)
	void accountInformation() {
		MyAccountMenuItem.INFO.doClick(baseActivity);
	}
	
	@Click(R.id.layout_menu_address)
	void adress() {
		MyAccountMenuItem.ADDRESS.doClick(baseActivity);
	}
	
	@Click(R.id.layout_menu_card)
	void cards() {
		MyAccountMenuItem.CARDS.doClick(baseActivity);
	}
	
	/**
	 * Only for child views: shows the up arrow and makes the navigation icon finish the activity.
	 */
	public void configurationHomeButton() {
		if (baseActivity.isChildView()) {
			baseActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					baseActivity.finish();
				}
			});
		}
	}

	public void setTitle(String title) {
		toolbar.setTitle(title);
	}

	public void setSubTitle(String subTitle) {
		toolbar.setSubtitle(subTitle);
	}
	
	/**
	 * Swaps the logo for the custom title TextView only when the activity's title differs from
	 * appName; setup calls hideLogoToolBar(false) first, so the logo shows by default.
	 */
	@Deprecated
	public void setActionBarTitle() {

		String actionBarTitle = baseActivity.getToolBarTitle();

		if (!actionBarTitle.equals(appName)) {

			toolbar.findViewById(R.id.image_logo).setVisibility(View.GONE);

			TextView title = ((TextView) toolbar.findViewById(R.id.toolbar_title));
			title.setText(actionBarTitle);
			title.setVisibility(View.VISIBLE);
		}
	}

	public void hideLogoToolBar(boolean hide) {

		View logo = toolbar.findViewById(R.id.image_logo);

		if(hide) {
			logo.setVisibility(View.GONE);
		} else {
			logo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * REUSE runs the body inline when already on the UI thread and posts it otherwise.
	 */
	@UiThread(propagation = Propagation.REUSE)
	public void toogleDrawer() {

		if (mDrawerLayout.isDrawerOpen(drawerPane)) {
			mDrawerLayout.closeDrawer(drawerPane);

		} else {
			mDrawerLayout.openDrawer(drawerPane);
		}
	}

	public boolean isOpen() {
		return mDrawerLayout.isDrawerOpen(drawerPane);
	}

	@UiThread(propagation = Propagation.REUSE)
	public void resetCartItemCountActionBar() {

		// A count of exactly "0" hides the badge; any other string, such as "3", is shown as is.
		String numberOfItems = baseActivity.getCartNumberOfItems();

		if (cartItemCountView != null) {
			cartItemCountView.setText(numberOfItems);

			if (numberOfItems.equals("0")) {
				cartItemCountView.setVisibility(View.GONE);
			} else {
				cartItemCountView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A selected category whose see-all entry was added keeps the category adapter; otherwise
	 * depth is reset to 0 and the list gets the adapter from MainMenuAdapter_.getInstance_, not
	 * the injected mainMenuAdapter field.
	 */
	@UiThread(propagation = Propagation.REUSE)
	public void updateAdapter() {

		mDrawerList.setBackgroundColor(black);

		if (baseActivity.getHolder().getSelectedCategory() != null && baseActivity.getHolder().getSelectedCategory().hasSeeAll()) {
			adjustMenuAdapter();
		} else {
			baseActivity.getHolder().setDepth(0);
			mDrawerList.setAdapter(MainMenuAdapter_.getInstance_(baseActivity));
		}

		// Logged-in users see the account section and welcome text instead of help and login;
		// logging out also collapses the section.
		if(baseActivity.isLoggedIn()) {
			menuHelp.setVisibility(View.GONE);
			menuLogin.setVisibility(View.GONE);
			myAccount.setVisibility(View.VISIBLE);
			adjustMessageWelcome();
		} else {
			menuHelp.setVisibility(View.VISIBLE);
			menuLogin.setVisibility(View.VISIBLE);
			myAccount.setVisibility(View.GONE);
			closeMyAccount();
		}

		adjustBadgeWishlist();
	}

	@UiThread(propagation = Propagation.REUSE)
	public void closeDrawer() {

		if (mDrawerLayout.isDrawerOpen(drawerPane)) {
			mDrawerLayout.closeDrawer(drawerPane);
		}
	}
	
	public void changeAdapterToCategories() {
		mDrawerList.setBackgroundColor(white);
		Category selectedCategory = baseActivity.getHolder().getSelectedCategory();
		if(!selectedCategory.hasSeeAll()) {
			List<Category> children = selectedCategory.getChildren();
			children.add(0, new Category(selectedCategory.getCategoryId(), "Ver todos: " + selectedCategory.getName()));
			selectedCategory.setHasSeeAll(true);
		}
		adjustMenuAdapter();
	}
	
	public void changeAdapterToBrands() {
		
	}
	
	/**
	 * Dropping the scroll listener here means image loading no longer pauses on fling until setup
	 * runs again.
	 */
	public void changeAdapterToMyAccount() {
		mDrawerList.setBackgroundColor(white);
		baseActivity.getHolder().setDepth(0);
		myAccount.setVisibility(View.VISIBLE);
		mDrawerList.setOnScrollListener(null);
	}
	
	public void showItemsmyAccount() {
		
	}

	/**
	 * Builds the search action view; expanding it hides every menu item except the last two and
	 * opens the keyboard, and collapsing it restores items through adjustViewProduct.
	 */
	public void adjustSearchMenu(final Menu menu, final MenuItem searchMenu) {

		searchView = prepareSearchView(searchMenu, baseActivity);

		searchMenu.setActionView(searchView);

		if (searchMenu != null) {

			MenuItemCompat.setOnActionExpandListener(searchMenu,
					new MenuItemCompat.OnActionExpandListener() {

						@Override
						public boolean onMenuItemActionExpand(MenuItem item) {

							if (menu.size() > 2) {

								// With 5 items this hides indices 0, 1 and 2 and leaves 3 and 4;
								// menus of two or fewer items are untouched.
								for (int i = 0; i < menu.size() - 2; i++) {
									MenuItem itemMenu = menu.getItem(i);
									itemMenu.setVisible(false);
								}
							}

							searchView.requestFocus();

							InputMethodManager inputManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_IMPLICIT);

							return true;
						}

						@Override
						public boolean onMenuItemActionCollapse(MenuItem item) {

							// Visibility is decided per item, because product screens keep some
							// items hidden after the search closes.
							for (int i = 0; i < menu.size(); i++) {
								adjustViewProduct(menu.getItem(i));
							}

							InputMethodManager inputManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE); 
							inputManager.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

							return true;
						}
					});
		}
	}

	/**
	 * Items excluded by a case are not hidden here, only left as they were. On a catalog screen
	 * with a product open, filter and order are not restored, and without a product open, share is
	 * not restored. On a product detail screen, share is restored only while a product is open.
	 * Any other screen restores every item.
	 */
	private void adjustViewProduct(MenuItem item) {

		if(baseActivity instanceof CatalogActivity) {

			if(((CatalogActivity) baseActivity).isOpenedProduct()) {
				if(item.getItemId() != R.id.filter_menu && item.getItemId() != R.id.order_menu) {
					item.setVisible(true);
				}
			} else {
				if(item.getItemId() != R.id.share_menu) {
					item.setVisible(true);
				}
			}
		} else if(baseActivity instanceof AbstractProductDetailActivity) {

			if(((AbstractProductDetailActivity) baseActivity).isOpenedProduct()) {
				item.setVisible(true);
			} else {
				if(item.getItemId() != R.id.share_menu) {
					item.setVisible(true);
				}
			}
		} else {
			item.setVisible(true);
		}		
	}

	/**
	 * Replaces the cart item's view with the inflated menu_cart layout and keeps its count
	 * TextView. A tap toggles the popup on tablets and starts the cart screen with request code 0
	 * on phones.
	 */
	public void adjustCartMenu(Menu menu, final MenuItem cartMenu) {

		this.cartMenu = cartMenu;

		View view = inflater.inflate(R.layout.menu_cart, null);
		cartMenu.setActionView(view);
		cartItemCountView = (TextView) cartMenu.getActionView().findViewById(R.id.menu_cart_value);

		cartMenu.getActionView().setClickable(true);
		cartMenu.getActionView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (baseActivity.isTablet()) {

					if (popUp == null) {
						LayoutInflater layoutInflater = (LayoutInflater) baseActivity.getSystemService(BaseActivity.LAYOUT_INFLATER_SERVICE);
						final View popupView = layoutInflater.inflate(R.layout.popup_cart, null);
						popUp = PopUpWindownCart.buider(baseActivity, popupView);
					}
					if (!popUp.isShowing()) {
						popUp.showAsDropDown(cartMenu.getActionView());
					} else {
						popUp.dismiss();
					}

				} else {
					CartActivity_.intent(baseActivity).startForResult(0);
				}
			}
		});

		// Shows the current count as soon as the view exists.
		resetCartItemCountActionBar();
	}

	public void adjustShareMenu(Menu menu, final MenuItem shareMenu, ShareActionProvider shareActionProvider) {
	}

	/**
	 * Also assigns the searchView field. Being not iconified shows the field already open, and
	 * closing it collapses the menu item.
	 */
	private SearchView prepareSearchView(final MenuItem searchMenu, final BaseActivity activity) {

		searchView = new SearchView(activity.getSupportActionBar().getThemedContext());
		searchView.setQueryHint(actionSearch);
		searchView.setIconified(false);

		searchView.setOnCloseListener(new OnCloseListener() {

			@Override
			public boolean onClose() {
				return searchMenu.collapseActionView();
			}
		});

		searchView.clearFocus();

		// The SearchView's inner text field is only reachable through its framework id
		int searchSrcTextId = activity.getResources().getIdentifier("android:id/search_src_text", null, null);
		EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);

		searchEditText.setTextColor(white);
		searchEditText.setHintTextColor(white);

		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {

				// Empty or null submissions skip tracking and navigation but still hide the
				// keyboard.
				if(query != null && query.length() > 0) {

					// Label is the activity's tracking name, a slash and the query, for example
					// "Home/shoes".
					String label = activity.activityNameForTracking() + "/" + query;
					activity.track().search(query, label);

					// Opens the catalog with a Catalog whose first argument is null and whose
					// second is the query text.
					CatalogActivity_.intent(activity).catalog(new Catalog(null, query)).start();
				}
				InputMethodManager inputManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				// Typing opens the suggestions for the text; on that screen they are searched anew.
				if (newText.length() > 0) {
					if (activity instanceof SearchSuggestionActivity) {
						((SearchSuggestionActivity) activity).renewSearch(newText);
					} else {
						SearchSuggestionActivity_.intent(activity).searchQuery(newText).start();
					}
				}
				return true;
			}
		};

		searchView.setOnQueryTextListener(queryTextListener);

		return searchView;
	}

	/**
	 * Depth 0 gets the main adapter on black; any depth of 1 or more gets the category adapter on
	 * white, and negative depths change nothing.
	 */
	private void adjustMenuAdapter() {

		int depth = baseActivity.getHolder().getDepth();

		if(depth == 0) {
			mDrawerList.setAdapter(mainMenuAdapter);
			mDrawerList.setBackgroundColor(black);

		} else if(depth >= 1) {

			// When the category adapter is already attached, only its data is refreshed;
			// setAdapter is called only when switching from another adapter.
			if(mDrawerList.getAdapter() != null &&  mDrawerList.getAdapter() == categoriesAdapter) {
				categoriesAdapter.notifyDataSetChanged();
			} else {
				mDrawerList.setAdapter(categoriesAdapter);
			}
			mDrawerList.setBackgroundColor(white);
		}
	}

	public MainMenuAdapter getDrawerMenuAdapter() {
		return mainMenuAdapter;
	}

	public ListView getmDrawerList() {
		return mDrawerList;
	}

	/**
	 * Needs adjustCartMenu to have run first, since the popup anchors to the cart action view. If
	 * the popup is already showing, it is prepared again rather than shown twice.
	 */
	public void showCartModal() {

		if (popUp == null) {
			LayoutInflater layoutInflater = (LayoutInflater) baseActivity.getSystemService(BaseActivity.LAYOUT_INFLATER_SERVICE);
			final View popupView = layoutInflater.inflate(R.layout.popup_cart, null);
			popUp = PopUpWindownCart.buider(baseActivity, popupView);
		}
		resetCartItemCountActionBar();

		if (!popUp.isShowing()) {
			popUp.showAsDropDown(cartMenu.getActionView());
		} else {
			popUp.prepare();
		}
	}

	public void hidePopUpCart() {

		if(popUp != null && popUp.isShowing()) {
			popUp.dismiss();
		}
	}

	/**
	 * Only acts on a visible popup, closing it and reopening it through showCartModal so it is
	 * shown against the anchor anew.
	 */
	public void resizePopup() {

		if(popUp != null && popUp.isShowing()) {
			popUp.dismiss();
			showCartModal();
		}
	}

	private void adjustMessageWelcome() {

		// The welcome string is joined to the user name with a single space.
		String message = accountMenuWelcome.concat(" ").concat(baseActivity.getUserName());

		Spannable spanWelcome = new SpannableString(message); 
		// Bolds from just after the last comma to the end. If there is no comma, lastIndexOf gives
		// -1, so the span starts at 0 and the whole message is bold.
		spanWelcome.setSpan(new StyleSpan(Typeface.BOLD), message.lastIndexOf(",") + 1, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		messageWelcome.setText(spanWelcome);
	}
	
	private void adjustBadgeWishlist() {
    	
    	// Shown only for logged-in users with a non-empty wishlist.
    	if(!baseActivity.wishList().isEmpty() && baseActivity.isLoggedIn()) {
    			
    		wishlistBadge.setVisibility(View.VISIBLE);
    		
    		// Singular and plural labels: a size of 1 gives "1 item", and a size of 3 gives "3
    		// itens".
    		if(baseActivity.wishList().size() == 1) {
    			wishlistBadge.setText(baseActivity.wishList().size() + " item");
    		} else {
    			wishlistBadge.setText(baseActivity.wishList().size() + " itens");
    		}
    		
        } else {
        	wishlistBadge.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Replaces the listener set in prepareSearchView, so submit tracking and suggestions stop
	 * unless the new listener repeats them; adjustSearchMenu must have run first.
	 */
	public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
		searchView.setOnQueryTextListener(listener);
	}
	
	/**
	 * Replaces the default close behaviour, which collapses the search menu item.
	 */
	public void setOnCloseListener(SearchView.OnCloseListener listener) {
		searchView.setOnCloseListener(listener);
	}
}
