/*
 * Shows one promotional banner image with a progress bar over it. `bind` passes the banner's image
 * address, prefixed with the server from `Environment`, to the shared `ImageLoader`, and the
 * listener hides the progress bar once loading completes. The annotated fields are filled by the
 * `BannerItemView_` subclass, so views should come from `BannerItemView_.build` or XML inflation
 * of that subclass.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.Banner;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.home_item_layout)
public class BannerItemView extends RelativeLayout{

    @ViewById
    ImageView bannerImage;

    @ViewById
    ProgressBar bannerProgress;

    @Bean
    Environment environment;

    /**
     * One listener shared by every load in this view; only the completion callback is overridden,
     * so progress is hidden on completion alone.
     */
    private final SimpleImageLoadingListener simpleImageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            bannerProgress.setVisibility(View.GONE);
        }
    };

    public BannerItemView(Context context) {
        super(context);

    }

    public BannerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BannerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null image URL skips loading, leaving the image view as inflated and the progress bar
     * visible.
     */
    public void bind(Banner banner) {
        if (banner.getImageUrl() != null)
            ImageLoader.getInstance().displayImage(ImageUtils.prefixWithServer(environment,banner.getImageUrl()), bannerImage, simpleImageLoadingListener);
    }
}
