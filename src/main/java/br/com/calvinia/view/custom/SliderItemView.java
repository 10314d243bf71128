/*
 * Product card for a horizontal slider, showing the brand, name, price and image of a ProductVO.
 * Both bind overloads fill the same texts and run adjustPrice, which switches between a plain bold
 * price and a struck-out original next to a discount price. The three-argument overload also sizes
 * the image to the given width and height. Views and the Finance bean are filled in by
 * SliderItemView_, so bind must only be called on an instance from its build method.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.Finance;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.slider_item_view)
public class SliderItemView extends LinearLayout {

    @StringRes(R.string.catalog_grid_item_inmetro)
    String defaultTextInmetro;

    @ViewById(R.id.item_catalog_price_2)
    TextView itemCatalogPrice2;

    @ViewById
    TextView itemCatalogBrand;

    @ViewById
    TextView itemCatalogInfo;

    @ViewById
    TextView itemCatalogInmetro;

    @ViewById(R.id.item_catalog_price_1)
    TextView itemCatalogPrice1;

    @ViewById
    TextView itemCatalogInmetroText;

    @ViewById
    CustomImageView itemCatalogImg;

    @Bean
    Environment environment;

    @Bean
    Finance finance;

    @ColorRes
    int catalogGrid;

    public void bind(ProductVO product, int imageWidth, int imageHeight) {
        this.itemCatalogBrand.setText(product.getBrand()); //BRAND
        this.itemCatalogInfo.setText(product.getProductName());
        adjustPrice(product);

        if (product.getProductImage() != null) {
            // LayoutParams here resolves to LinearLayout.LayoutParams, the nested class of this
            // view's superclass; the size is applied only when there is an image to show.
            itemCatalogImg.setLayoutParams(new LayoutParams(imageWidth, imageHeight));
            itemCatalogImg.displayImage(product.getProductImage(), CustomImageSuffix.CATALOG);
        }
    }

    public void bind(ProductVO product) {
        this.itemCatalogBrand.setText(product.getBrand()); //BRAND
        this.itemCatalogInfo.setText(product.getProductName());
        adjustPrice(product);
        if (product.getProductImage() != null) {
            itemCatalogImg.displayImage(product.getProductImage(), CustomImageSuffix.CATALOG);
        }
    }



    private void adjustPrice(final ProductVO product) {

        // A discount exists only when the discount price is non-empty and differs from the original.
        final boolean isDiscountedProduct = product.getDiscountPrice() != null && !product.getDiscountPrice().isEmpty()
                && !product.getDiscountPrice().equals(product.getOriginalPrice());

        // Price 1 always holds the original price; only its styling and the visibility of price 2
        // depend on the discount.
        itemCatalogPrice1.setText(finance.format(product.getOriginalPrice()));

        // For original 99.90 and discount 79.90, price 1 shows 99.90 in grey and struck through,
        // and price 2 shows 79.90.
        if (isDiscountedProduct) {
            itemCatalogPrice1.setTypeface(itemCatalogPrice1.getTypeface(), Typeface.NORMAL);
            itemCatalogPrice1.setTextColor(getResources().getColor(R.color.catalog_grid));
            // ORs the flag in so any other paint flags on the view are kept.
            itemCatalogPrice1.setPaintFlags(itemCatalogPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemCatalogPrice2.setVisibility(View.VISIBLE);
            itemCatalogPrice2.setText(finance.format(product.getDiscountPrice()));
        } else {
            // Reverses each style the discount branch sets, so binding a plain product after a
            // discounted one on the same view removes the grey strike-through.
            itemCatalogPrice1.setTypeface(itemCatalogPrice2.getTypeface(), Typeface.BOLD);
            itemCatalogPrice1.setPaintFlags(itemCatalogPrice1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // INVISIBLE rather than GONE keeps the space of price 2 in the layout.
            itemCatalogPrice2.setVisibility(View.INVISIBLE);
            itemCatalogPrice1.setTextColor(Color.BLACK);
        }
    }

    public SliderItemView(Context context) {
        super(context);
    }

    public SliderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


}
