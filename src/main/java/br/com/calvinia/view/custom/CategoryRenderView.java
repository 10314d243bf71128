/*
 * Renders a BuildingBlock's categories as a vertical run of CategoryGroupView children inside
 * categoryContent, one per category. categoryContent must already be bound when render is called.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.BuildingBlock;
import br.com.calvinia.rest.model.Category;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_render_view)
public class CategoryRenderView extends BuildingBlockRenderView {

    @ViewById
    LinearLayout categoryContent;
    /**
     * Kept so render can build child views with it.
     */
    private Context context;

    public CategoryRenderView(Context context) {
        super(context);
        this.context = context;
    }

    public CategoryRenderView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
    }

    public CategoryRenderView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.context = context;
    }

    @Override
    public BuildingBlockRenderView render(BuildingBlock buildingBlock) {

        // Only the first group gets a header separator. For three categories the flags are true,
        // false, false. An empty list adds nothing.
        boolean showViewHeaderSeparator = true;

        for (Category categoryHeader : buildingBlock.getCategories()) {
            CategoryGroupView categoryGroupView = CategoryGroupView_.build(context);
            categoryGroupView.bind(categoryHeader,showViewHeaderSeparator);
            // Children are appended to what categoryContent already holds, and nothing is removed
            // first.
            categoryContent.addView(categoryGroupView);
            showViewHeaderSeparator = false;
        }
        return this;
    }
}
