/*
 * Pop-up window that previews the cart stored in preferences and links to the full cart and to
 * checkout. The private constructor looks up the child views and wires the two click handlers.
 * prepare parses the stored cart JSON with Gson and sizes the window to a share of the screen
 * width. It then feeds the items to the adapter, schedules a one-time cap on the list height and
 * switches between the list layout and the empty-cart layout. buider runs prepare once at
 * creation, and showAsDropDown runs it again before each display, so the preview reflects the
 * currently stored cart.
 */
package br.com.calvinia.view.custom;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CartActivity_;
import br.com.calvinia.activity.CheckoutAddressesActivity_;
import br.com.calvinia.activity.RegisterLoginActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.adapters.PopUpCartAdapter;
import br.com.calvinia.adapters.PopUpCartAdapter_;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.rest.model.CartVO;

import com.google.gson.Gson;

public class PopUpWindownCart extends PopupWindow {

	/**
	 * Supplies window metrics, preferences, tracking and the toolbar size, and serves as the
	 * context for every activity started from the pop-up.
	 */
	private BaseActivity			baseActivity;

	private CartVO					cart;
	private View					popupLayout;
	private PopUpCartAdapter		adapter;
	private Button					cartBottomButton;
	private LinearLayout			popupCartLayout;
	private DisplayMetrics			metrics			= new DisplayMetrics();
	/**
	 * Set once the list height has been capped. Nothing in this class clears it, so the cap is
	 * computed at most once for each window.
	 */
	private boolean					correctHeight	= false;
	private ListView				cartList;
	private TextView				seeFullCart;

	RelativeLayout					emptyCartListLayout;

	/**
	 * Starts at wrap-content size; prepare later fixes the width.
	 */
	private PopUpWindownCart(final BaseActivity baseActivity, View popupLayout) {
		super(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.baseActivity = baseActivity;
		this.popupLayout = popupLayout;
		this.adapter = PopUpCartAdapter_.getInstance_(baseActivity);
		bindingComponent();
	}

	/**
	 * The width is a share of the screen width: 0.5 in portrait and 0.4 otherwise. For example,
	 * 1080 px gives 540 and 1920 px gives 768.
	 */
	private void adjustWidth() {
		baseActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (baseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setWidth((int) (metrics.widthPixels * 0.5));
		} else {
			setWidth((int) (metrics.widthPixels * 0.4));
		}
	}

	public void prepare() {
		// The cart is rebuilt from its stored JSON on every call, so changes saved elsewhere
		// appear on the next display.
		String cartString = baseActivity.getPrefs().cartVO().get();
		cart = new Gson().fromJson(cartString, CartVO.class);
		adjustWidth();
		adapter.setCartItens(cart.getItems());
		cartList.setAdapter(adapter);
		// Registered after the adapter is set, so the listener sees the new rows at the next
		// layout pass.
		adjustHeightListView();
		if (cart.getItems().isEmpty()) {
			popupCartLayout.setVisibility(LinearLayout.GONE);
			emptyCartListLayout.setVisibility(RelativeLayout.VISIBLE);
			emptyCartListLayout.bringToFront();
		} else {
			emptyCartListLayout.setVisibility(RelativeLayout.GONE);
			popupCartLayout.setVisibility(LinearLayout.VISIBLE);
			popupCartLayout.bringToFront();
		}
	}

	// Limits the list height to two rows once it has been measured; each listener runs on one
	// layout only, so those added by earlier prepare calls do not pile up.
	private void adjustHeightListView() {
		ViewTreeObserver vto = cartList.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				cartList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Applies only when there are two or more rows. The measured height divided by the
				// row count gives a row height, and doubling it caps the list at two rows. For
				// example, 600 px over 3 rows gives 200, so the height becomes 400. Integer
				// division drops any remainder.
				if (!correctHeight && cartList.getCount() >= 2) {
					int finalHeight = cartList.getMeasuredHeight();
					android.view.ViewGroup.LayoutParams params = cartList.getLayoutParams();
					params.height = (finalHeight / cartList.getCount()) * 2;
					correctHeight = true;
					cartList.setLayoutParams(params);
					cartList.requestLayout();
				}
			}
		});
	}

	private void bindingComponent() {
		emptyCartListLayout = (RelativeLayout) popupLayout.findViewById(R.id.empty_cart_list_layout);
		popupCartLayout = (LinearLayout) popupLayout.findViewById(R.id.popup_cart_layout);
		cartList = (ListView) popupLayout.findViewById(R.id.cart_list);
		cartBottomButton = (Button) popupLayout.findViewById(R.id.cart_bottom_button);
		seeFullCart = (TextView) popupLayout.findViewById(R.id.see_full_cart);
		onClickCartBottomButton();
		onClickSeeFullCart();
	}

	private void onClickSeeFullCart() {
		seeFullCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CartActivity_.intent(baseActivity).startForResult(0);
			}
		});
	}

	private void onClickCartBottomButton() {
		cartBottomButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseActivity.track().startCheckout();
				// The checkout start is tracked first in every case. Logged-out users go to login
				// with checkout addresses set as the next screen, while logged-in users go
				// straight to checkout addresses.
				if (!baseActivity.getPrefs().isLoggedIn().get()) {
					RegisterLoginActivity_.intent(baseActivity).nextActivityClass(CheckoutAddressesActivity_.class).nextRegisterActivityClass(RegisterLoginActivity_.class).isCheckoutLogin(true)
							.loginLocation(Keys.LoginLocation.CHECKOUT).start();
				} else {
					CheckoutAddressesActivity_.intent(baseActivity).start();

				}
			}
		});
	}

	/**
	 * Builds the window and prepares it in one call; prepare runs again on each showAsDropDown.
	 */
	public static PopUpWindownCart buider(final BaseActivity baseActivity, View popupLayout) {
		PopUpWindownCart popUpWindownCart = new PopUpWindownCart(baseActivity, popupLayout);
		popUpWindownCart.prepare();
		return popUpWindownCart;
	}

	/**
	 * Shows the window at the top right of the anchor's window rather than below the anchor. It
	 * sits 3 px from the edge and 1.25 toolbar heights down, so a 56 px toolbar gives an offset of
	 * 70 px.
	 */
	public void showAsDropDown(View anchor) {
		prepare();
		super.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 3, (int) (baseActivity.getSizeToolBar() * 1.25));
	}
}
