/*
 * Row view for one wishlist entry. bind stores the WishListItem and fills name, brand, prices,
 * product image and a buy button whose image shows whether the item is already in the cart. A
 * product counts as discounted when its discount price is set, non-empty and not equal to the
 * original price; the original price is then struck through and the discount price is shown. A tap
 * on the image or the description posts the product on the default EventBus, and the remove area
 * opens a deletion bottom sheet. The buy button sends a one-unit CartItem through CartController,
 * and a matching success event marks the item as in the cart. The annotated views and beans are
 * assigned by the AndroidAnnotations subclass.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.bus.Event;
import br.com.calvinia.controller.CartController;
import br.com.calvinia.dialog.DeleteWishlistBottomSheet_;
import br.com.calvinia.rest.Rest;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.WishListItem;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.Finance;
import br.com.calvinia.utils.Preferences_;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.activity_wishlist_item)
public class WishlistItemView extends LinearLayout {

	@ViewById
	ImageView itemBuy;
	
	@ViewById
	TextView itemPriceStroke;
	
	@ViewById
	TextView itemPriceNormal;
	
	@ViewById
	TextView itemName;
	
	@ViewById
	TextView itemBrand;
	
	@ViewById
	CustomImageView itemImage;
	
	@Pref
	Preferences_ prefs;

	@Bean
	protected Rest rest;
	
	@Bean
	Finance finance;

	@Bean
	Environment environment;
	
	@Bean
	CartController cartController;
	
	/**
	 * Set by bind; every click handler and the event handler dereference it, so bind must run
	 * before the row can be tapped.
	 */
	private WishListItem item;
	
	public WishlistItemView(Context context) {
		super(context);
	}
	
	public WishlistItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WishlistItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void bind(WishListItem wishListItem) {
		
		item = wishListItem;
		
		itemName.setText(wishListItem.getProduct().getProductName());
		itemBrand.setText(wishListItem.getProduct().getBrand());

		adjustPrice(wishListItem.getProduct());

		// Both branches set the image, so rebinding the row to another item always replaces the
		// previous button state.
		if (item.isPresentOnCart()) {
			itemBuy.setImageDrawable(getResources().getDrawable(R.drawable.btn_carrinho_comprado));
		}
		else {
			itemBuy.setImageDrawable(getResources().getDrawable(R.drawable.bt_comprar));
		}

		itemImage.displayImage(wishListItem.getProduct().getProductImage(), CustomImageSuffix.CATALOG);
	}
	
	private void adjustPrice(ProductVO product) {
		
		boolean isDiscountedProduct = false;
		
		// Example: discount "59.90" with original "79.90" counts as discounted; a null or empty
		// discount, or one equal to the original, does not, and the original price alone is shown
		// plain.
		if(product.getDiscountPrice() != null && !product.getDiscountPrice().isEmpty()
				&& !product.getDiscountPrice().equals(product.getOriginalPrice())) {
			isDiscountedProduct = true;
		}

		itemPriceStroke.setText(finance.format(product.getOriginalPrice()));

		if (isDiscountedProduct) {

			// Discounted case: the original price becomes the struck-through, recoloured reference
			// and the discount price is shown beside it.
			itemPriceStroke.setTypeface(itemPriceStroke.getTypeface(), Typeface.NORMAL);
			itemPriceStroke.setTextColor(getResources().getColor(R.color.catalog_grid));
			itemPriceStroke.setPaintFlags(itemPriceStroke.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			itemPriceNormal.setVisibility(View.VISIBLE);
			itemPriceNormal.setText(finance.format(product.getDiscountPrice()));

		} else {

			// Clearing the strike-through bit undoes styling left by an earlier bind to a
			// discounted product; INVISIBLE hides the discount text while it keeps its layout
			// space.
			itemPriceStroke.setPaintFlags(itemPriceStroke.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			itemPriceNormal.setVisibility(View.INVISIBLE);
			itemPriceStroke.setTextColor(Color.BLACK);
		}
	}

	@Click(R.id.layout_item_remove)
	void removeItem() {
		// The cast needs the row to be hosted by a BaseActivity; any other context throws
		// ClassCastException.
		DeleteWishlistBottomSheet_.builder().wishListItem(item).build()
				.show((BaseActivity) getContext());
	}
	
	@Click(R.id.options_description_container)
	void openProductByProductInfo() {
		openProduct();
	}
	
	@Click(R.id.item_image)
	void openProductByImage() {
		openProduct();
	}
	
	private void openProduct() {
		// Asks the hosting activity to register this view so onEventMainThread can receive the
		// add-to-cart reply; the check skips a second registration.
		if(!EventBus.getDefault().isRegistered(this))
			((BaseActivity) getContext()).registerView(this);
		
		EventBus.getDefault().post(item.getProduct());
	}

	@Click(R.id.item_buy)
	void addToCart() {
		
		// If the item is already in the cart, the tap does nothing.
		if(!item.isPresentOnCart()) {
			
			if(!EventBus.getDefault().isRegistered(this))
				((BaseActivity) getContext()).registerView(this);
			
			CartItem cartItem = new CartItem();
			cartItem.setProductId(item.getProduct().getProductId());
			cartItem.setSku(item.getSku());
			cartItem.setProductName(item.getProduct().getProductName());
			cartItem.setOriginalPrice(item.getProduct().getOriginalPrice());
			cartItem.setDiscountPrice(item.getProduct().getDiscountPrice());
			cartItem.setQuantity(1);

			// The stored cart is kept as JSON; it is parsed with Rest's Gson and only its token is
			// passed on with the new item.
			String cartString = prefs.cartVO().get();
			CartVO cartVO = rest.getGson().fromJson(cartString, CartVO.class);
			cartController.addItemToCart(cartItem, cartVO.getToken());
		}
	}
	
	/**
	 * One-shot handler for this row's own item: events for other rows' items are ignored, and it
	 * unregisters first so later success events for other rows do not reach this view.
	 */
	public void onEventMainThread(Event.SuccessAddToCartByWislist event) {
		
		if (!event.getCartItem().getSku().equals(item.getSku()))
			return;
		
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);

		// Marking the item makes later buy taps no-ops, and the posted event carries the added
		// CartItem to whoever updates the cart menu.
		item.setPresentOnCart(true);
		EventBus.getDefault().post(new Event.UpdateMenuCartByWishList(event.getCartItem()));

		itemBuy.setImageDrawable(getResources().getDrawable(R.drawable.btn_carrinho_comprado));
	}
}
