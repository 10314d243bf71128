/*
 * Shows one cart entry in the cart pop-up. bind stores the CartItem, and adjustItemLayout writes
 * the name, the quantity as a plain number, the unit price formatted by Finance and the catalog
 * image. PopUpCartItemView_ assigns the fields, so bind needs an already inflated instance.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.activity_popup_cart_list_item)
public class PopUpCartItemView extends RelativeLayout {

	@ViewById
	TextView			itemProductname,
						itemPrice,
						itemQuantity;
	@ViewById
	CustomImageView		itemImage;

	@Bean
	Finance				finance;

	@Bean
	Environment			environment;

	private CartItem	cartItem;

	public PopUpCartItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopUpCartItemView(Context context) {
		super(context);
	}

	/**
	 * Returns this so build and bind can be chained in one expression.
	 */
	public PopUpCartItemView bind(CartItem cartItem) {
		this.cartItem = cartItem;
		adjustItemLayout();
		return this;
	}

	private void adjustInmetroCode() {
	}

	private void adjustItemLayout() {
		itemProductname.setText(cartItem.getProductName());
		// The quantity is shown unpadded, so 3 appears as "3".
		itemQuantity.setText(String.valueOf(cartItem.getQuantity()));
		itemPrice.setText(finance.format(cartItem.getUnitPrice()));
		itemImage.displayImage(cartItem.getProductImage(), CustomImageSuffix.CATALOG);
	}
}
