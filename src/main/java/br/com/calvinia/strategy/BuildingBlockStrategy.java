/*
 * Maps a building block's type string to a newly built render view, and lets that view fill itself
 * from the block.
 */
package br.com.calvinia.strategy;

import android.content.Context;

import br.com.calvinia.rest.model.BuildingBlock;
import br.com.calvinia.view.custom.BannerRenderView_;
import br.com.calvinia.view.custom.BuildingBlockRenderView;
import br.com.calvinia.view.custom.CategoryRenderView_;
import br.com.calvinia.view.custom.GridRenderView_;
import br.com.calvinia.view.custom.SliderRenderView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Picks the render view for a block's type and returns it already rendered; an unknown type gives
 * null.
 */
@EBean
public class BuildingBlockStrategy {

    /**
     * AndroidAnnotations injects the Context the bean was created with, and every view is built on
     * it.
     */
    @RootContext
    Context context;

    public BuildingBlockRenderView build(BuildingBlock buildingBlock) {
        BuildingBlockRenderView view;
        String type = buildingBlock.getType();
        // Type matching is exact and case-sensitive. A null type matches none of the four and
        // falls to the null return, while a null block fails at getType.
        if ("category".equals(type)) {
            view = CategoryRenderView_.build(context);
        } else if ("slider".equals(type)) {
            view = SliderRenderView_.build(context);
        } else if ("grid".equals(type)) {
            view = GridRenderView_.build(context);
        } else if ("banner".equals(type)) {
            view = BannerRenderView_.build(context);
        } else {
            return null;
        }
        return view.render(buildingBlock);
    }
}
