/*
 * Creates a fresh image view for each page, adds it to the pager container and returns that view
 * as the page key. isViewFromObject and destroyItem both depend on that key. The type of the
 * hosting activity picks the image size and whether a tap is handled.
 */
package br.com.calvinia.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import br.com.calvinia.activity.ImageZoomActivity;
import br.com.calvinia.activity.ImageZoomActivity_;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.view.custom.CustomImageView;
import br.com.calvinia.view.custom.CustomImageView_;

import java.util.ArrayList;
import java.util.List;

/**
 * Product image pages. A tap opens the zoom screen on the same page; inside the zoom screen the
 * pages load the zoom size and can be pinched instead.
 */
public class PhotoGalleryAdapter extends PagerAdapter {

    private final List<String> images;
    /**
     * Indexed like images, since the zoom screen opens at the tapped position of this list; both
     * lists need the same order.
     */
    private final List<String> zoomImages;
    private final Activity activity;

    public PhotoGalleryAdapter(List<String> images, List<String> zoomImages, Activity activity) {
        this.images = images;
        this.zoomImages = zoomImages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        CustomImageView view = CustomImageView_.build(activity);
        if (activity instanceof ImageZoomActivity) {
            view.displayImage(images.get(position), CustomImageSuffix.ZOOM);
        } else {
            view.displayImage(images.get(position), CustomImageSuffix.PRODUCT);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the URLs into an ArrayList for the intent extra; position is final,
                    // so each listener keeps the page it was made for.
                    ImageZoomActivity_.intent(activity).zoomImages(new ArrayList<String>(zoomImages)).position(position).start();
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it reverses the addView
        // done there.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
