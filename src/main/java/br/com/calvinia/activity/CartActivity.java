/*
 * Shows the shopping cart held as JSON in preferences: after injection the stored cart is parsed
 * into cartVO, and once views exist the controller is asked to fetch the cart for its token.
 * updateAfterGet takes no result; it re-reads the stored cart, so the preference must be updated
 * before it runs. It then sorts marketplace items, switches between the empty layout and the list,
 * and fills the header, adapter and bottom bar. Item removal and quantity changes go through the
 * controller with the same token, and menu items open documents, freight rules or a dial list.
 */
package br.com.calvinia.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseCheckoutActivity;
import br.com.calvinia.activity.help.freight.FreightRulesActivity;
import br.com.calvinia.adapters.CartAdapter;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.constants.Keys;
import br.com.calvinia.controller.CartController;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.dialog.api.Dialogs;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.utils.Call;
import br.com.calvinia.view.custom.ListHeaderViewGroup;

import com.ad4screen.sdk.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EActivity(R.layout.activity_cart)
@Tag(name = "/cart")
@OptionsMenu(R.menu.cart_menu)
public class CartActivity extends BaseCheckoutActivity {

	@ViewById(R.id.cart_list)
	StickyListHeadersListView cartList;
	@ViewById
	RelativeLayout progressBarCart, emptyCartListLayout;

	@ViewById(R.id.container_filter_text)
	ListHeaderViewGroup headerViewGroup;

	/**
	 * Without an explicit id, AndroidAnnotations resolves this string resource from the field
	 * name.
	 */
	@StringRes String headerFirst;
	@StringRes(R.string.item_cart) String headerItem;
	@StringRes(R.string.itens_cart) String headerItens;


	@Bean
    CartController cartController;
	@Bean
    CartAdapter adapter;

	@Override
	public String activityNameForTracking() {
		return Activities.CART.identifier();
	}

    @Override
    public boolean isChildView() {
        return true;
    }

	/**
	 * Runs after beans and preferences are injected but before afterViews, so cartVO and its token
	 * exist when the first fetch starts.
	 */
	@AfterInject
	void setupCartVO() {
		initCartVO();
	}

	@Override
	public boolean showLogo() {
		return false;
	}

	/**
	 * A missing or empty stored string yields an empty cart with an empty list, so later
	 * getItems().isEmpty() and size() calls have a list to work on.
	 */
	private void initCartVO() {
		String cartString = prefs.cartVO().get();
		if (cartString != null && !cartString.isEmpty()) {
			cartVO = rest.getGson().fromJson(cartString, CartVO.class);
		} else {
			cartVO = new CartVO();
			cartVO.setItems(new ArrayList<CartItem>());
		}
	}

	@AfterViews
	void afterViews() {
        // The token comes from the stored cart and may be unset for a freshly built empty cart.
        cartController.getCart(cartVO.getToken());
	}

	/**
	 * Each comparison calls addSupplierDefault on both items before reading their supplier
	 * priority, and items are ordered by ascending priority. Collections.sort is stable, so items
	 * with equal priority keep their stored order. Carts with no marketplace item are left
	 * unsorted, and section headers are turned off instead.
	 */
	private void sortItemsMarketPlace() {
		if (cartVO.containsMarketplace()) {
			Collections.sort(cartVO.getItems(), new Comparator<CartItem>() {
				@Override
				public int compare(CartItem first, CartItem second) {
					first.addSupplierDefault();
					second.addSupplierDefault();
					return first.getSupplier().getPriority().compareTo(second.getSupplier().getPriority());
				}
			});
		} else {
			adapter.setHeaderSection(false);
		}
	}

	/**
	 * The order matters: reload the stored cart first, then sort it, so the adapter, header and
	 * bottom bar all see the same sorted list.
	 */
	public void updateAfterGet() {
		progressBarCart.setVisibility(View.GONE);
		initCartVO();
		sortItemsMarketPlace();
		menu.resetCartItemCountActionBar();
		if (cartVO.getItems().isEmpty()) {
			headerViewGroup.setVisibility(View.GONE);
			emptyCartListLayout.setVisibility(View.VISIBLE);
            emptyCartListLayout.bringToFront();
            hideDialog();
		} else {
			emptyCartListLayout.setVisibility(View.GONE);
			headerViewGroup.setVisibility(View.VISIBLE);
			// The label depends on the count: 1 item binds headerItem, while 2 or more bind
			// headerItens.
			headerViewGroup.bind(headerFirst, cartVO.getItems().size(), cartVO.getItems().size() == 1 ? headerItem : headerItens);
			adapter.setCartItens(cartVO == null ? null : cartVO.getItems());
			cartList.setAdapter(adapter);
			this.trigger.viewCart();
			prepareBottomBar(cartVO);
		}
	}

	/**
	 * Both item operations delegate to the controller with the current cart token and change no
	 * local state.
	 */
	public void removeItem(CartItem cartItem) {
        cartController.removeCartItem(cartItem, cartVO.getToken());
	}

	public void changeItemQuantity(CartItem cartItem, int quantity) {
        cartController.changeItemQuantity(cartItem, quantity, cartVO.getToken());
    }

    @Click(R.id.home)
	void goToHome() {
		HomeActivity_.intent(this).start();
	}

	/**
	 * Guests are sent to login with the address screen as the next step, and the cart stays on the
	 * back stack. Logged-in users go straight to addresses, and the cart is finished.
	 */
	@Click
	void proceedToCheckout() {
		hideDialog();
		track().startCheckout();
		if (!prefs.isLoggedIn().get()) {
			RegisterLoginActivity_.intent(this).nextActivityClass(CheckoutAddressesActivity_.class)
						.nextRegisterActivityClass(RegisterLoginActivity_.class)
						.isCheckoutLogin(true).loginLocation(Keys.LoginLocation.CHECKOUT).start();
		} else {
			CheckoutAddressesActivity_.intent(this).start();
			finish();
		}
	}

	@Override
	public String getToolBarTitle() {
		return getString(R.string.action_cart_title);
	}

	/**
	 * Returns an empty list when no cart is loaded, so callers can iterate without a null check.
	 */
	public List<CartItem> getCartItems() {
		return cartVO == null ? new ArrayList<CartItem>() : cartVO.getItems();
	}

    @OptionsItem(R.id.action_contract_purchase)
    protected void onPurchaseAgreementClick() {
        // The document link is opened through ACTION_VIEW, so any app that handles the URL may
        // open it.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://docs.google.com/viewer?url=https://static.shop.example/docs/purchase-contract.pdf"));
        startActivity(intent);
    }

    @OptionsItem(R.id.action_freight_rules)
    protected void onFreightRulesClick() {
        startActivity(new Intent(this, FreightRulesActivity.class));
    }

    @OptionsItem(R.id.action_sale_call)
    protected void onSalesCallClick() {
        // The clicked string is mapped back to a Call value. Each of the three cases records a
        // call event and opens the dialer with a number. ACTION_DIAL only fills in the dialer and
        // never places the call. Any other value starts nothing.
        Dialogs.List.CALL.show(this, Call.getAllStrings(getApplicationContext()), new BaseListDialog.ListDialogHandler() {
            @Override
            public void doOnSelect(String clickedItem, int position) {
                Call callItem = Call.forString(CartActivity.this, clickedItem);
                Intent intent = new Intent(Intent.ACTION_DIAL);

                switch (callItem) {
                    case SP:
                        track().call();
                        intent.setData(Uri.parse("tel:(11) 5555-0100"));
                        startActivity(intent);
                        break;
                    case RJ:
                        track().call();
                        intent.setData(Uri.parse("tel:0800 555 0199"));
                        startActivity(intent);
                        break;
                    case BR:
                        track().call();
                        intent.setData(Uri.parse("tel:(11) 5555-0100"));
                        startActivity(intent);
                        break;
                }
            }
        });
    }
}
