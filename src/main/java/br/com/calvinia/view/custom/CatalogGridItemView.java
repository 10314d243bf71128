/*
 * Grid cell for one catalog product. bind fills the brand, name, prices, badges and image from a
 * ProductVO and returns the view for chaining. The view fields and the Environment and Finance
 * helpers are filled in by the CatalogGridItemView_ subclass, so bind may only be called on an
 * instance built through it. A cell can be rebound to another product, so each step sets both the
 * shown and the hidden state (strike-through on and off, visibility on and off, image set or
 * cleared) rather than relying on defaults.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.Finance;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.item_catalog_grid)
public class CatalogGridItemView extends LinearLayout {


    @ViewById
    TextView itemCatalogBrand;
    @ViewById(R.id.item_catalog_price_2)
    TextView itemCatalogPrice2;
    @ViewById
    CustomImageView itemCatalogImg;
    @ViewById(R.id.item_catalog_price_1)
    TextView itemCatalogPrice1;
    @ViewById
    TextView itemCatalogInfo;
    /**
     * Colour value of R.color.catalog_grid, filled at construction; adjustPrice reads the same
     * colour from resources directly.
     */
    @ColorRes
    int catalogGrid;
    @ViewById
    ImageView imageNewProduct;
    @ViewById
    RelativeLayout layoutBadgePromo;
    @ViewById
    TextView textViewDiscountBadge;

    @Bean
    Environment environment;
    @Bean
    Finance finance;

    public CatalogGridItemView(Context context) {
        super(context);

    }

    public CatalogGridItemView bind(ProductVO product) {

        itemCatalogBrand.setText(product.getBrand());
        itemCatalogInfo.setText(product.getProductName());

        adjustPrice(product);
        adjustBadge(product);

        // With no image URL the previous product's image is cleared, and its pending load cancelled.
        if (product.getProductImage() != null) {
            itemCatalogImg.displayImage(product.getProductImage(), CustomImageSuffix.CATALOG);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(itemCatalogImg.imageSource);
            itemCatalogImg.imageSource.setImageDrawable(null);
        }

        return this;
    }

    private void adjustPrice(ProductVO product) {

        // A product counts as discounted here only if the discount price is present, non-empty and
        // not equal to the original price. For example, original "99.90" with discount "99.90" is
        // shown as a full price.
        boolean isDiscountedProduct = product.getDiscountPrice() != null
                && !product.getDiscountPrice().isEmpty()
                && !product.getDiscountPrice().equals(product.getOriginalPrice());

        // The original price always goes in the first field; only its styling depends on the
        // discount.
        itemCatalogPrice1.setText(finance.format(product.getOriginalPrice()));

        if (isDiscountedProduct) {
            // Discounted: the original is drawn in normal weight, in the grid colour and struck
            // through, and the discount price appears in the second field.
            itemCatalogPrice1.setTypeface(itemCatalogPrice1.getTypeface(), Typeface.NORMAL);
            itemCatalogPrice1.setTextColor(getResources().getColor(R.color.catalog_grid));
            itemCatalogPrice1.setPaintFlags(itemCatalogPrice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            itemCatalogPrice2.setVisibility(View.VISIBLE);
            itemCatalogPrice2.setText(finance.format(product.getDiscountPrice()));
        } else {

            // Full price: bold and black, with the strike-through bit cleared by a mask so the
            // other paint flags are kept. The second field is INVISIBLE, not GONE, so it still
            // holds its space in the layout.
            itemCatalogPrice1.setTypeface(itemCatalogPrice2.getTypeface(), Typeface.BOLD);
            itemCatalogPrice1.setPaintFlags(itemCatalogPrice1.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            itemCatalogPrice2.setVisibility(View.INVISIBLE);
            itemCatalogPrice1.setTextColor(Color.BLACK);
        }
    }

    private void adjustBadge(ProductVO product) {

        // The badge follows the product's own isDiscountedProduct flag, not the price check in
        // adjustPrice, so the badge and the struck-through price are decided separately. A percent
        // of 15 gives "-15%".
        if (product.isDiscountedProduct()) {
            textViewDiscountBadge.setText("-" + product.getDiscountPercent() + "%");
            layoutBadgePromo.setVisibility(View.VISIBLE);
        } else {
            layoutBadgePromo.setVisibility(View.GONE);
        }

        // The new-product icon needs a non-null, true flag and is hidden whenever the discount
        // badge shows, so at most one of the two appears. The null check keeps a null Boolean from
        // throwing on unboxing.
        if (product.getIsNewProduct() != null
                && product.getIsNewProduct()
                && !product.isDiscountedProduct()) {
            imageNewProduct.setVisibility(View.VISIBLE);
        } else {
            imageNewProduct.setVisibility(View.GONE);
        }
    }
}
