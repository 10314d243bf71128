/*
 * Shows a campaign banner image inside a catalog screen. bind loads the banner URL, prefixed with
 * the server taken from the environment bean, into the image view. When loading completes, the
 * listener hands this view and the bitmap height to the catalog activity to add as a grid header.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CatalogActivity;
import br.com.calvinia.rest.model.Banner;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.banner_item_layout)
public class BannerCampaignItemView extends FrameLayout {

	/**
	 * Cast from the constructor context, so the view can only be created with a CatalogActivity.
	 */
	private CatalogActivity activity;

	public BannerCampaignItemView(Context context) {
		super(context);
		this.activity = (CatalogActivity) context;
	}

	public BannerCampaignItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (CatalogActivity) context;
	}

	public BannerCampaignItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (CatalogActivity) context;
	}

	@Bean
	Environment environment;

	@ViewById
	ImageView bannerCampaign;

	public void bind(Banner banner) {
		// A banner without an image URL loads nothing, so the listener never fires and the view is
		// never added as a header.
		if (banner.getImageUrl() != null) {
			ImageLoader.getInstance().displayImage(
					ImageUtils.prefixWithServer(environment,
							banner.getImageUrl()), bannerCampaign,
					simpleImageLoadingListener);
		}

	}

	private final SimpleImageLoadingListener simpleImageLoadingListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Adds the header only after the image arrives, so the height passed along is the
			// loaded bitmap's height.
			activity.addHeaderGridView(BannerCampaignItemView.this,
					loadedImage.getHeight());
			
		}
	};
}
