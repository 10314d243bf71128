/*
 * Lays out a BuildingBlock's products as a table grid. render computes the row count from the
 * number of products and the column_number resource. It fills each row with SliderItemView cells
 * sized from the screen metrics and adds the rows to tableGridContent. Tapping a cell opens the
 * product in the hosting PromotionActivity, inline on tablets or on a separate screen otherwise.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import br.com.calvinia.R;
import br.com.calvinia.activity.PromotionActivity;
import br.com.calvinia.rest.model.BuildingBlock;
import br.com.calvinia.rest.model.ProductVO;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.grid_render_view)
public class GridRenderView extends BuildingBlockRenderView {

    @ViewById TableLayout tableGridContent;
    /**
     * The context passed to any constructor must be a PromotionActivity; any other context makes
     * the cast throw ClassCastException.
     */
    private PromotionActivity context;

    public GridRenderView(Context context) {
        super(context);
        this.context = (PromotionActivity) context;
    }

    public GridRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (PromotionActivity) context;
    }

    public GridRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = (PromotionActivity) context;
    }

    @Override
    public BuildingBlockRenderView render(BuildingBlock buildingBlock) {
        DisplayMetrics metrics = context.getDisplayMetrics();
        int columnNumber = getResources().getInteger(R.integer.column_number);
        int divHeightProductPromotion = getResources().getInteger(R.integer.div_height_product_promotion);
        // The float cast keeps the fraction for ceil. 7 products over 3 columns give ceil(2.33) =
        // 3 rows, where integer division would give 2 and drop the seventh product. An empty list
        // gives 0 rows.
        int lineNumber = (int) Math.ceil(((float) buildingBlock.getProducts().size() / columnNumber));
        int indice = 0;
        for (int line = 0; line < lineNumber; line++) {
            TableRow row = new TableRow(context);
            for (int column = 0; column < columnNumber; column++) {
                // Stops filling the last, partial row; with 7 products over 3 columns, row three
                // gets only product index 6.
                if (indice >= buildingBlock.getProducts().size()) break;
                final SliderItemView sliderItemView = SliderItemView_.build(context);
                final ProductVO product = buildingBlock.getProducts().get(indice++);
                // Each cell gets the screen width split across the columns, e.g. 1080 px over 3
                // gives 360 px. Its height is the screen height divided by
                // div_height_product_promotion.
                sliderItemView.bind(product, metrics.widthPixels/columnNumber, metrics.heightPixels/divHeightProductPromotion);
                sliderItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickProduct(product);
                }
            });
                row.addView(sliderItemView);
            }
            // Rows are appended to the table, so rows from an earlier render stay in place.
            tableGridContent.addView(row);
        }
        return this;
    }

    private void onClickProduct(ProductVO product) {
        if (context.isTablet()) {
            context.loadProductDetail(product);
        }
        else {
            context.goProductActivity(product);
        }
    }
}
