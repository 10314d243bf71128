/*
 * Inflates the banner layout, injects the environment bean and assigns the image view.
 * Constructors call init_, which registers the instance with its own notifier and sets the
 * environment. onFinishInflate inflates once and notifies, which runs onViewChanged to find the
 * image view. The build methods call onFinishInflate directly, so bind can be called on the
 * returned view.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Environment_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BannerCampaignItemView_
    extends BannerCampaignItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so that later calls skip inflation and only reach the
     * superclass method.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BannerCampaignItemView_(Context context) {
        super(context);
        init_();
    }

    public BannerCampaignItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BannerCampaignItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static BannerCampaignItemView build(Context context) {
        BannerCampaignItemView_ instance = new BannerCampaignItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.banner_item_layout, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, then restores the previous
        // one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned during construction, before any bind, which passes it to
        // ImageUtils.prefixWithServer.
        environment = Environment_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BannerCampaignItemView build(Context context, AttributeSet attrs) {
        BannerCampaignItemView_ instance = new BannerCampaignItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BannerCampaignItemView build(Context context, AttributeSet attrs, int defStyle) {
        BannerCampaignItemView_ instance = new BannerCampaignItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Looked up only through the notification in onFinishInflate. Until then, bind would pass
        // a null target view to the image loader.
        bannerCampaign = ((ImageView) hasViews.findViewById(R.id.banner_campaign));
    }

}
