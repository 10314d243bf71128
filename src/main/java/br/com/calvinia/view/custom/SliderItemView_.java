/*
 * Subclass of SliderItemView that fills its injected fields and looks up its views. The
 * constructors call init_, which loads the string, the colour and the Environment and Finance
 * beans, and registers the instance with its own notifier. onFinishInflate inflates
 * slider_item_view once, after which the notifier calls onViewChanged to assign the seven view
 * fields. The build methods combine construction and onFinishInflate, so their result can be bound
 * straight away, while an instance made with new but never inflated keeps null view fields.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Environment_;
import br.com.calvinia.utils.Finance_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SliderItemView_ extends SliderItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Only the first onFinishInflate inflates; a repeat call would otherwise append a second copy
     * of slider_item_view's children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SliderItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public SliderItemView_(Context context) {
        super(context);
        init_();
    }

    public SliderItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SliderItemView build(Context context) {
        SliderItemView_ instance = new SliderItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.slider_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current just long enough to register on it, then restores
        // the notifier that was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        environment = Environment_.getInstance_(getContext());
        finance = Finance_.getInstance_(getContext());
        defaultTextInmetro = resources_.getString(R.string.catalog_grid_item_inmetro);
        catalogGrid = resources_.getColor(R.color.catalog_grid);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SliderItemView build(Context context, AttributeSet attrs) {
        SliderItemView_ instance = new SliderItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SliderItemView build(Context context, AttributeSet attrs, int defStyle) {
        SliderItemView_ instance = new SliderItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup searches the freshly inflated layout, so a missing id leaves its field null;
        // all these assignments finish before build returns.
        itemCatalogInmetro = ((TextView) hasViews.findViewById(R.id.item_catalog_inmetro));
        itemCatalogPrice1 = ((TextView) hasViews.findViewById(R.id.item_catalog_price_1));
        itemCatalogInmetroText = ((TextView) hasViews.findViewById(R.id.item_catalog_inmetro_text));
        itemCatalogPrice2 = ((TextView) hasViews.findViewById(R.id.item_catalog_price_2));
        itemCatalogImg = ((CustomImageView) hasViews.findViewById(R.id.item_catalog_img));
        itemCatalogBrand = ((TextView) hasViews.findViewById(R.id.item_catalog_brand));
        itemCatalogInfo = ((TextView) hasViews.findViewById(R.id.item_catalog_info));
    }

}
