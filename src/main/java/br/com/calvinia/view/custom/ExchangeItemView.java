/*
 * Order-detail row for an exchanged product, built on ProductItemView. It fills in brand, name,
 * price, quantity and size text and a CATALOG-type image, and hides the struck-through price and
 * the exchange and status views. Price, quantity and SKU arrive as strings in the four-argument
 * bind and are stored in fields that the one-argument bind reads.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.view.View;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.Size;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.Finance;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.activity_order_detail_item)
public class ExchangeItemView extends
		ProductItemView<ProductVO> {

	private static final long serialVersionUID = -7291285847295127444L;

	@Bean
	Environment environment;

	@Bean
	Finance finance;

    String priceItem;

	String quantityItem;

	String skuItem;

	public ExchangeItemView(Context context) {
		super(context);
	}

    /**
     * The three strings are stored before delegating because bind(item) reads them; calling
     * bind(item) alone shows whatever they last held, or null if never set.
     */
    public ProductItemView<ProductVO> bind(ProductVO item, String priceItem, String quantityItem, String skuItem) {
		this.priceItem = priceItem;
		this.quantityItem = quantityItem;
		this.skuItem = skuItem;

		return bind(item);
	}

	@Override
	public ProductItemView<ProductVO> bind(ProductVO item) {
		itemName.setText(item.getBrand());
		itemDesc.setText(item.getProductName());
		itemPriceStroke.setVisibility(View.GONE);
		itemPriceNormal.setText(priceItem);
		itemQuantityNumber.setText(quantityItem);
		itemSize.setText(getSizeForSku(item.getSizes()));

		itemImage.displayImage(item.getProductImage(), CustomImageSuffix.CATALOG);

		findViewById(R.id.order_detail_exchange).setVisibility(View.GONE);
		findViewById(R.id.order_detail_status).setVisibility(View.GONE);

		return this;
	}

	/**
	 * Returns the size text of the entry whose id equals skuItem, or an empty string when none
	 * matches or skuItem is null; if several match, the last one wins. For example, sizes [{id
	 * "10", "P"}, {id "11", "M"}] with skuItem "11" give "M".
	 */
	public String getSizeForSku(List<Size> sizes) {
		String sizeString = "";

		for (Size size : sizes) {
			if(size.getId().equals(skuItem)) {
				sizeString = size.getSize();
			}
		}
		return sizeString;
	}
}
