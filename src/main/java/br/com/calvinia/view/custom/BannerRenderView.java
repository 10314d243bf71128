/*
 * Renders a building block that carries a banner. `render` builds a `BannerItemView`, binds the
 * block's banner into it, makes a tap resolve the banner against the hosting `PromotionActivity`
 * with the tag "Promotion", and appends the item to the inner linear layout. Each call adds one
 * more item, so rendering twice on one view shows two banners.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.PromotionActivity;
import br.com.calvinia.rest.model.BuildingBlock;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.banner_render_view)
public class BannerRenderView extends BuildingBlockRenderView {

    @ViewById
    LinearLayout layoutBannerRenderView;

    /**
     * Every constructor fills this by casting, so this view can only be created with a
     * `PromotionActivity` context; any other context throws `ClassCastException`.
     */
    private PromotionActivity context;

    public BannerRenderView(Context context) {
        super(context);
        this.context = (PromotionActivity) context;
    }

    public BannerRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (PromotionActivity) context;
    }

    public BannerRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = (PromotionActivity) context;
    }

    @Override
    public BuildingBlockRenderView render(final BuildingBlock buildingBlock) {
        BannerItemView bannerItemView = BannerItemView_.build(context);

        bannerItemView.bind(buildingBlock.getBanner());
        bannerItemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buildingBlock.getBanner().resolverBanner(context, "Promotion");
            }
        });
        layoutBannerRenderView.addView(bannerItemView);
        return this;
    }
}
