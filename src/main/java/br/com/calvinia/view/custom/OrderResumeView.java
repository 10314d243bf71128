/*
 * Shows one cart item in an order summary. bind stores the CartItem, and adjustItemLayout writes
 * the brand, size, name, zero-padded quantity, formatted price and catalog image into the
 * children. For a discounted item, the original price appears struck through and the shown price
 * becomes the discount price. OrderResumeView_ assigns the child views and the Finance and
 * Environment beans, and it must inflate the view before bind is called.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Paint;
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

@EViewGroup(R.layout.order_resume_view)
public class OrderResumeView extends RelativeLayout {

	@ViewById
	TextView 						itemBrand,
									itemPrice,
									itemPriceOriginal,
									itemProductname,
									itemQuantity,
									itemSize;
	@ViewById
	CustomImageView					itemImage;

	@Bean
	Finance 						finance;
	@Bean
	Environment						environment;

	private CartItem				cartItem;

	public OrderResumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OrderResumeView(Context context) {
		super(context);
	}

	public void bind(CartItem cartItem) {
		this.cartItem = cartItem;
		adjustItemLayout();
	}

	private void adjustItemLayout() {
		itemBrand.setText(cartItem.getBrand());
		// A null or empty size falls back to a fixed label instead of leaving the field blank.
		String size = (cartItem.getSize() == null || cartItem.getSize().isEmpty()) ? "Único" : cartItem.getSize();
		itemSize.setText(size);
		itemProductname.setText(cartItem.getProductName());
		// Pads single-digit quantities to two characters, so 7 becomes "07" and 0 becomes "00",
		// while 12 stays "12".
		if (cartItem.getQuantity() < 10) {
			itemQuantity.setText("0");
			itemQuantity.append(String.valueOf(cartItem.getQuantity()));
		} else {
			itemQuantity.setText(String.valueOf(cartItem.getQuantity()));
		}
		itemPrice.setText(finance.format(cartItem.getUnitPrice()));
		itemImage.displayImage(cartItem.getProductImage(), CustomImageSuffix.CATALOG);
		// Runs after the unit price has been written, so for a discounted item the discount price
		// replaces it in itemPrice.
		if (cartItem.isDiscountedProduct()) {
			itemPriceOriginal.setText(finance.format(cartItem.getOriginalPrice()));
			itemPriceOriginal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			itemPrice.setText(finance.format(cartItem.getDiscountPrice()));
			itemPriceOriginal.setVisibility(TextView.VISIBLE);
		}
	}
}
