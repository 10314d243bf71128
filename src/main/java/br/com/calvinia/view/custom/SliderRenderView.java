/*
 * Building block that lays out a block's products as a row of SliderItemView cards inside
 * PromotionActivity, whose context it casts and keeps at construction. render reads the screen
 * size and two resources, then builds and binds one card per product at a size derived from them.
 * Each card gets a click listener that opens its product. productList is filled by
 * SliderRenderView_, so render needs an instance from its build method.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.PromotionActivity;
import br.com.calvinia.rest.model.BuildingBlock;
import br.com.calvinia.rest.model.ProductVO;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.slider_render_view)
public class SliderRenderView extends BuildingBlockRenderView {


    @ViewById
    LinearLayout productList;

    private PromotionActivity context;

    @Override
    public BuildingBlockRenderView render(BuildingBlock buildingBlock) {

        DisplayMetrics metrics = context.getDisplayMetrics();
        TypedValue value = new TypedValue();
        this.getResources().getValue(R.dimen.column_number_slider_product, value, true);

        // Width is the screen width divided by a float column count, and height is the screen
        // height divided by an integer using integer division; 1080 by 2.5 gives 432 and 1920 by 4
        // gives 480. A zero here throws ArithmeticException.
        int divHeightProductPromotion = this.getResources().getInteger(R.integer.div_height_product_promotion);
        // getFloat only reads float-typed values, so column_number_slider_product must be a plain
        // float rather than a dimension with units.
        float columnNumberSliderProduct = value.getFloat();

        for (final ProductVO product : buildingBlock.getProducts()) {
            SliderItemView sliderItemView = SliderItemView_.build(context);
            sliderItemView.bind(product,
                    (int) (metrics.widthPixels / columnNumberSliderProduct),
                    metrics.heightPixels / divHeightProductPromotion);
            sliderItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickProduct(product);
                }
            });
            // Cards are appended without clearing the list, so each render call adds one card per
            // product to what is already there.
            productList.addView(sliderItemView);
        }
        return this;
    }

    public SliderRenderView(Context context) {
        super(context);
        this.context = (PromotionActivity)context;
    }

    public SliderRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (PromotionActivity)context;
    }

    public SliderRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = (PromotionActivity)context;
    }

    private void onClickProduct(ProductVO product) {
        // Tablets go to loadProductDetail and other devices to goProductActivity, both on the
        // hosting PromotionActivity.
        if (context.isTablet()) {
            context.loadProductDetail(product);
        } else {
            context.goProductActivity(product);
        }
    }

}
