/*
 * Abstract base for views that show a ProductItem subtype T. It declares the child icons, texts
 * and quantity controls, which are resolved by id after inflation. Each subclass fills these views
 * in its own bind.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.ProductItem;

import java.io.Serializable;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public abstract class ProductItemView<T extends ProductItem> extends LinearLayout implements Serializable {
	private static final long		serialVersionUID			= 1L;

	@ViewById
	CustomImageView					itemImage;
	/**
	 * These fields name their ids explicitly, while itemImage and itemSizeLabel get theirs from
	 * the field name.
	 */
	@ViewById(R.id.item_gift_icon)
	ImageView						itemGiftIcon;
	
	@ViewById(R.id.item_buy)
	ImageView						itemBuy;
	
	@ViewById(R.id.item_wish_icon)
	ImageView						itemWishIcon;
	
	@ViewById(R.id.item_trash_icon)
	ImageView						itemTrashIcon;
	
	@ViewById(R.id.item_desc)
	TextView						itemDesc;
	@ViewById(R.id.item_name)
	TextView						itemName;
	@ViewById
	TextView						itemSizeLabel;
	@ViewById(R.id.item_size)
	TextView						itemSize;

	@ViewById(R.id.item_price_stroke)
	TextView						itemPriceStroke;
	@ViewById(R.id.item_price_normal)
	TextView						itemPriceNormal;
	
	@ViewById(R.id.item_quantity_text)
	TextView						itemQuantityText;
	
	@ViewById(R.id.quantity_layout)
	LinearLayout					quantityLayout;
	
	@ViewById(R.id.item_quantity_number)
	TextView						itemQuantityNumber;

	public ProductItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductItemView(Context context) {
		super(context);
	}

	/**
	 * Returns the view itself so calls can be chained after binding. T ties each subclass to a
	 * single item type.
	 */
	public abstract ProductItemView<T> bind(T item);

}
