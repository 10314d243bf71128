/*
 * Base for checkout screens with a bottom bar that shows the cart total, the installment line and
 * a breakdown of subtotal, gift wrap, freight, coupon and voucher. updateBottomBar shows the
 * spinner, fills the views from the given cart, then shows the content and hides the loading
 * dialog. Installment values are read from the cartVO field, not from the cart passed in. Only
 * CheckoutDetailsActivity binds the freight, coupon and voucher rows.
 */
package br.com.calvinia.activity.api;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CheckoutDetailsActivity;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.rest.model.Installments;
import br.com.calvinia.utils.Finance;
import br.com.calvinia.view.custom.CheckoutBottomItemView;

import com.crashlytics.android.Crashlytics;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.joda.money.Money;

@EActivity
public abstract class BaseCheckoutActivity extends BaseActivity {
	
	@OptionsMenuItem
	protected MenuItem salesCallMenu;
	
	@ViewById(R.id.cart_bottom_button)
	protected Button cartBottomButton;
	
	@ViewById
	protected TextView priceUpUntil;
	
	@ViewById
	protected LinearLayout cartBottomBar;
	
	@ViewById
	protected TextView cartBottomPriceNormal;
	
	@ViewById
	protected TextView priceInstallment;
	
	@StringRes
	protected String cartVoucher;
	
	@StringRes
	protected String checkoutPriceUpUntil;
	
	@Bean
	protected Finance finance;
	
	@ViewById
	protected ProgressBar bottomBarProgressBar;
	
	@ViewById
	protected LinearLayout bottomBarContentLayout;
	
	@ViewById
	protected LinearLayout checkoutPrices;
	
	@ViewById
	protected CheckoutBottomItemView checkoutSubtotalView;
	
	@ViewById
	protected CheckoutBottomItemView checkoutGiftView;
	
	@ViewById
	protected CheckoutBottomItemView checkoutFreightView;
	
	@ViewById
	protected CheckoutBottomItemView checkoutCouponView;
	
	@ViewById
	protected CheckoutBottomItemView checkoutVoucherView;
	
	@StringRes
	protected String cartCoupon;
	
	@StringRes
	protected String cartShip;
	
	@StringRes
	protected String cartSubtotal;
	
	@StringRes
	protected String cartGift;
	
	/**
	 * Cart that the installment line is read from. It starts as a new CartVO.
	 */
	protected CartVO cartVO = new CartVO();
	
	/**
	 * String resource for the bottom button, which subclasses can override.
	 */
	protected int bottomButtonStringResource() {
		
		return R.string.checkout_details_button;
	}
	
	/**
	 * Checkout screens count as child views, so home finishes them instead of opening the drawer.
	 */
	@Override
	public boolean isChildView() {
		
		return true;
	}
	
	protected void prepareBottomBar(CartVO newCartVO) {
		
		// updateBottomBar shows the spinner again itself, so this first call only shows it
		// earlier.
		adjustLayouts(true);
		updateBottomBar(newCartVO);
	}
	
	/**
	 * REUSE runs the call directly when already on the UI thread and posts it otherwise, so the
	 * calls inside updateBottomBar apply in order.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	protected void adjustLayouts(boolean showLoading) {
		
		bottomBarProgressBar.setVisibility(showLoading ? View.VISIBLE : View.GONE);
		bottomBarContentLayout.setVisibility(showLoading ? View.GONE : View.VISIBLE);
	}
	
	protected void updateBottomBar(CartVO newCartVO) {
		
		adjustLayouts(true);
		
		// When the cart has items, it logs the token, the user id if logged in, and each item's
		// sku and prices to Crashlytics at error level.
		if ((newCartVO.getItems() != null) && !newCartVO.getItems().isEmpty()) {
			StringBuilder log = new StringBuilder();
			log.append("cart_token: ").append(newCartVO.getToken());
			
			if (isLoggedIn()) {
				log.append(" - ").append("user_id: ").append(getStoredUserId());
			}
			
			for (CartItem item : newCartVO.getItems()) {
				log.append(" - ").append("sku: ").append(item.getSku()).append(" - ").append("original_price: ").append(item.getOriginalPrice()).append(" - ").append("unit_price: ").append(item.getUnitPrice());
			}
			
			Crashlytics.log(Log.ERROR, "cart error", log.toString());
			
		}
		
		cartBottomBar.setVisibility(View.VISIBLE);
		cartBottomPriceNormal.setText(finance.format(newCartVO.getTotal()));
		
		// Installments come from the cartVO field, not from newCartVO.
		Installments installments = cartVO.getInstallments();
		String maxNumberOfInstallments = installments.getMax();
		priceUpUntil.setText(String.format(checkoutPriceUpUntil, maxNumberOfInstallments));
		priceInstallment.setText(finance.format(installments.getValue()));
		bindSubTotalGiftFreightAndCoupon(newCartVO);
		adjustLayouts(false);
		hideDialog();
	}
	
	/**
	 * Binds the breakdown rows and returns the freight price. Subtotal is total minus gift wrap
	 * plus coupon. For example, a total of 100.00 with one item wrapped at 5.00 and quantity 2
	 * gives gift 10.00 and subtotal 90.00.
	 */
	private Money bindSubTotalGiftFreightAndCoupon(CartVO newCartVO) {
		
		String totalValue = newCartVO.getTotal();
		
		// A cart with no total or no items shows a zero subtotal and returns early, before the
		// total is parsed and the items iterated.
		if ((totalValue == null) || totalValue.isEmpty() || (newCartVO.getItems() == null) || newCartVO.getItems().isEmpty()) {
			checkoutSubtotalView.bind(cartSubtotal, finance.format(finance.zero()));
			checkoutGiftView.setVisibility(View.GONE);
			checkoutFreightView.setVisibility(View.GONE);
			return finance.zero();
		}
		
		Money total = finance.parse(totalValue);
		Money freightPrice = finance.zero();
		Money giftPrice = finance.zero();
		Money couponPrice = finance.zero();
		Money voucherPrice = finance.zero();
		
		// Only the details screen binds the freight row. Other screens hide the freight, coupon
		// and voucher rows.
		if (this instanceof CheckoutDetailsActivity) {
			checkoutFreightView.bind(cartShip, finance.format(freightPrice));
			
			if (!couponPrice.equals(finance.zero())) {
				checkoutCouponView.bind(cartCoupon, "- " + finance.format(couponPrice));
				checkoutCouponView.setVisibility(View.VISIBLE);
			} else {
				checkoutCouponView.setVisibility(View.GONE);
			}
			
			if (!voucherPrice.equals(finance.zero())) {
				checkoutVoucherView.bind(cartVoucher, "- " + finance.format(voucherPrice));
				checkoutVoucherView.setVisibility(View.VISIBLE);
			} else {
				checkoutVoucherView.setVisibility(View.GONE);
			}
			
		} else {
			checkoutFreightView.setVisibility(View.GONE);
			checkoutCouponView.setVisibility(View.GONE);
			checkoutVoucherView.setVisibility(View.GONE);
		}
		
		for (CartItem cartItem : newCartVO.getItems()) {
			
			// Only items with giftWrapped true and a nonzero quantity add wrap price times
			// quantity. A null flag counts as not wrapped.
			if ((cartItem.getGiftWrapped() != null) && (cartItem.getGiftWrapped() && (cartItem.getQuantity() != 0))) {
				Money itemGiftPrice = finance.parse(cartItem.getGiftWrappedPrice());
				giftPrice = giftPrice.plus(itemGiftPrice.multipliedBy(cartItem.getQuantity()));
			}
		}
		
		// The gift row is shown only when some wrap cost was added.
		if (!giftPrice.equals(finance.zero())) {
			checkoutGiftView.setVisibility(View.VISIBLE);
			checkoutGiftView.bind(cartGift, finance.format(giftPrice));
		} else {
			checkoutGiftView.setVisibility(View.GONE);
		}
		
		Money subtotal = total.minus(giftPrice).plus(couponPrice);
		checkoutSubtotalView.bind(cartSubtotal, finance.format(subtotal));
		
		return freightPrice;
	}
	
	protected void setBottomButtonText(CharSequence charSequence) {
		
		cartBottomButton.setText(charSequence);
	}
	
	protected void setPricesVisible(boolean showPrice) {
		if(showPrice){
			checkoutPrices.setVisibility(View.VISIBLE);
		}
		else{
			checkoutPrices.setVisibility(View.GONE);
		}
	}
	
}
