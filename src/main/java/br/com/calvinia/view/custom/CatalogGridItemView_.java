/*
 * Subclass of CatalogGridItemView that inflates R.layout.item_catalog_grid into itself and fills
 * the parent's fields. The constructor runs init_, which resolves the catalog_grid colour and the
 * Finance_ and Environment_ instances and registers this object on its own notifier. build then
 * calls onFinishInflate, which inflates once and fires the notifier, and onViewChanged assigns the
 * child views. The only constructor takes a Context, so instances come from build rather than from
 * XML attributes.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Environment_;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CatalogGridItemView_
    extends CatalogGridItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation and view binding to one run per instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CatalogGridItemView_(Context context) {
        super(context);
        init_();
    }

    public static CatalogGridItemView build(Context context) {
        CatalogGridItemView_ instance = new CatalogGridItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_catalog_grid, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one just long enough to register this
        // listener on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        catalogGrid = this.getContext().getResources().getColor(R.color.catalog_grid);
        finance = Finance_.getInstance_(getContext());
        environment = Environment_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No click handlers are attached here; the grid cell only stores its child views.
        itemCatalogBrand = ((TextView) hasViews.findViewById(R.id.item_catalog_brand));
        itemCatalogPrice2 = ((TextView) hasViews.findViewById(R.id.item_catalog_price_2));
        itemCatalogImg = ((CustomImageView) hasViews.findViewById(R.id.item_catalog_img));
        itemCatalogPrice1 = ((TextView) hasViews.findViewById(R.id.item_catalog_price_1));
        imageNewProduct = ((ImageView) hasViews.findViewById(R.id.image_new_product));
        itemCatalogInfo = ((TextView) hasViews.findViewById(R.id.item_catalog_info));
        layoutBadgePromo = ((RelativeLayout) hasViews.findViewById(R.id.layout_badge_promo));
        textViewDiscountBadge = ((TextView) hasViews.findViewById(R.id.text_view_discount_badge));
    }

}
