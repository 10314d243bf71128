/*
 * Shows one line of a placed order. bind copies the brand, name, size, quantity and tracking
 * status from an OrderItem into the child views. It formats the paid price through the injected
 * Finance bean and loads the product image with the catalog suffix. The OrderItemView_ subclass
 * assigns the child views and Finance, so bind works only on an instance that OrderItemView_.build
 * has already inflated.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.OrderItem;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_order_detail)
public class OrderItemView extends LinearLayout {

	@ViewById
	TextView 								itemProductname,
											itemPrice,
											itemBrand,
											itemQuantity,
											itemSize;
	@ViewById
	CustomImageView							itemImage;
	@ViewById
	Button									itemStatusButton;

	@Bean
	Finance									finance;

	public OrderItemView(Context context) {
		super(context);
	}

	/**
	 * Returns this so a view can be built and bound in one expression, such as
	 * OrderItemView_.build(context).bind(item).
	 */
	public OrderItemView bind(OrderItem orderItem) {
		itemBrand.setText(orderItem.getProductBrand());
		itemProductname.setText(orderItem.getProductName());
		itemPrice.setText(finance.format(orderItem.getPaidPrice()));
		itemSize.setText(orderItem.getProductSize());
		itemQuantity.setText(orderItem.getQuantity());
		itemStatusButton.setText(orderItem.getTrackingStatus());
		itemImage.displayImage(orderItem.getProductImage(), CustomImageSuffix.CATALOG);
		return this;
	}
}
