/*
 * Base for views that draw one building block: each subclass's `render` fills the view from the
 * block and returns a view for the caller to add, as `BannerRenderView` returns itself.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.calvinia.rest.model.BuildingBlock;

public abstract class BuildingBlockRenderView extends LinearLayout {

    public BuildingBlockRenderView(Context context) {
        super(context);
    }

    public BuildingBlockRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuildingBlockRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract BuildingBlockRenderView render(BuildingBlock buildingBlock);
}
