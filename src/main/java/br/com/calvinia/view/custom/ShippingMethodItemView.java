/*
 * Row for one shipping option on the checkout screen, usable only inside CheckoutDetailsActivity
 * because the constructor casts its context to it. bind stores the method and compares it with the
 * activity's selected shipping method to pick the radio state and the grey or black text colour.
 * It then writes the label and delivery time and hands off to adjustPrice for the price pair.
 * Tapping the row layout asks the activity to select this row's method. The view fields are filled
 * only once ShippingMethodItemView_ inflates the layout, so bind needs an instance from its build
 * method.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CheckoutDetailsActivity;
import br.com.calvinia.rest.model.ShippingMethod;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.item_checkout_freight)
public class ShippingMethodItemView extends RelativeLayout {

	private final CheckoutDetailsActivity activity;

	@ViewById
	TextView shippingPrice;

	@ViewById
	TextView shippingDays;

	@ViewById
	TextView shippingPriceStroke;

	@ViewById
	RadioButton shippingRadioButton;

	@StringRes(R.string.checkout_details_delivery_free_days_1)
	String untilString;

	@StringRes(R.string.checkout_details_delivery_free_days_2)
	String daysString;

	@Bean
	Finance finance;

	private ShippingMethod shippingMethod;

	public ShippingMethodItemView(Context context) {
		super(context);
		activity = (CheckoutDetailsActivity) context;
	}

	public ShippingMethodItemView bind(final ShippingMethod shippingMethod) {
		this.shippingMethod = shippingMethod;
		// Uses ShippingMethod.equals, so shippingMethod must not be null; a null selection in the
		// activity just gives false.
		final boolean isChecked = shippingMethod
				.equals(activity.getSelectedShippingMethod());
		shippingRadioButton.setChecked(isChecked);
		final int color = !isChecked ? getResources().getColor(
				R.color.catalog_grid) : Color.BLACK;
		shippingRadioButton.setText(shippingMethod.getLabel());
		shippingRadioButton.setTextColor(color);
		shippingDays.setTextColor(color);
		// With a maximum delivery time of 5 the text is untilString, a space, 5, a space, then
		// daysString.
		shippingDays.setText(String.format("%s %s %s", untilString,
				shippingMethod.getDeliveryTime().getMax(), daysString));
		adjustPrice(shippingMethod, isChecked);
		return this;
	}

	private void adjustPrice(ShippingMethod shippingMethod, boolean isChecked) {
		// TextUtils.equals treats two nulls as equal, so with both freight values null there is no
		// discount; calculated 0.00 against original 15.90 counts as discounted.
		final boolean isDiscountedFreight = !TextUtils.equals(shippingMethod
				.getFreightCalculated(), shippingMethod.getFreightOriginal());

		shippingPriceStroke.setText(finance.format(shippingMethod
				.getFreightOriginal()));

		if (isDiscountedFreight && shippingMethod.getFreightOriginal() != null) {
			shippingPriceStroke.setVisibility(View.VISIBLE);
			shippingPriceStroke.setTypeface(
					shippingPriceStroke.getTypeface(), Typeface.NORMAL);
			shippingPriceStroke.setTextColor(getResources().getColor(
					R.color.catalog_grid));
			// Replaces all paint flags with strike-through alone rather than adding it to the
			// flags already set.
			shippingPriceStroke.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			shippingPrice.setVisibility(View.VISIBLE);
			shippingPrice.setText(finance.format(shippingMethod
					.getFreightCalculated()));
		} else {
			shippingPrice.setVisibility(View.VISIBLE);
			shippingPrice.setText(finance.format(shippingMethod
					.getFreightCalculated()));
			shippingPriceStroke.setVisibility(View.INVISIBLE);
		}

		// Greys both prices for an unselected row; a selected row leaves them in whatever colour
		// they already have.
		if (!isChecked) {
			shippingPriceStroke.setTextColor(getResources().getColor(
					R.color.catalog_grid));
			shippingPrice.setTextColor(getResources().getColor(
					R.color.catalog_grid));
		}
	}

	public ShippingMethod getShippingMethod() {
		return shippingMethod;
	}

	public void setShippingMethod(ShippingMethod shippingMethod) {
		this.shippingMethod = shippingMethod;
	}

	/**
	 * Selection is delegated to the activity with this row's stored method, which is null if
	 * neither bind nor setShippingMethod has run.
	 */
	@Click(R.id.shipping_item_layout)
	void onClick(View v) {
		activity.selectShippingMethod(shippingMethod, true);
	}
}
