package br.com.calvinia.activity;

import android.support.v4.view.ViewPager;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.adapters.PhotoGalleryAdapter;
import br.com.calvinia.constants.Activities;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The product's zoom images, one a page, opened on the page that was tapped; inside this screen
 * the gallery loads the zoom size and CustomImageView lets it be pinched.
 */
@EActivity(R.layout.activity_image_zoom)
public class ImageZoomActivity extends BaseActivity {

    @Extra
    ArrayList<String> zoomImages;

    @Extra
    int position;

    @ViewById
    ViewPager zoomPager;

    @Override
    public String activityNameForTracking() {
        return Activities.IMAGE_ZOOM.identifier();
    }

    @AfterViews
    void afterViews() {
        // The zoom URLs are passed as both of the adapter's image lists.
        zoomPager.setAdapter(new PhotoGalleryAdapter(zoomImages, zoomImages, this));
        // position indexes zoomImages. When the extra is absent it is 0, the first image.
        zoomPager.setCurrentItem(position);
    }

    @Override
    public boolean isChildView() {
        return true;
    }

    @Override
    public boolean showLogo() {
        return false;
    }
}
