/*
 * Shows a remote image in a RelativeLayout with a progress spinner, loading it through the shared
 * ImageLoader. displayImage uses buildImageUriForCatalog to turn a path into a full address; for a
 * relative path this also creates an ImageURL, which is handed to a CustomImageListener. The
 * listener hides the spinner and sets the bitmap when the loaded type matches the request.
 * Otherwise it requests another address with itself as listener. ZOOM images shown inside an
 * ImageZoomActivity also get pinch zoom through PhotoViewAttacher.
 */
package br.com.calvinia.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.ImageZoomActivity;
import br.com.calvinia.utils.CustomImageSuffix;
import br.com.calvinia.utils.Environment;

import com.google.common.base.Preconditions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoViewAttacher;

@EViewGroup(R.layout.custom_image_view)
public class CustomImageView extends RelativeLayout {

	private static final String TAG = CustomImageView.class.getSimpleName();

	private static final String HTTP_SCHEME = "http";
	/**
	 * ImageURL from the latest buildImageUriForCatalog call; null after a call with a full URL.
	 */
	private ImageURL imageUrl;
	private PhotoViewAttacher mAttacher;

	private Activity activity;

	@Bean
	Environment environment;

	@ViewById
	ImageView imageSource;

	@ViewById
	ProgressBar imageProgressBar;

	public CustomImageView(Context context) {
		super(context);
		// The context must be an Activity; the cast throws ClassCastException otherwise.
		this.activity = (Activity) context;
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
	}

	@AfterViews
	void afterViews() {
		// The spinner stays visible until a load completes with a shown image or fails.
		imageProgressBar.setVisibility(View.VISIBLE);
	}

	public void displayImage(String resourcePath , CustomImageSuffix targetType) {
		displayImage(resourcePath, targetType, new CustomImageListener(targetType));
	}

	public void displayImage(String resourcePath , CustomImageSuffix targetType, CustomImageListener imageListener) {
		imageProgressBar.setVisibility(View.VISIBLE);
		String uri = buildImageUriForCatalog(resourcePath,targetType);
		// Must follow buildImageUriForCatalog, which sets imageUrl; the listener then compares
		// against this call's ImageURL.
		imageListener.imageUrl = imageUrl;
		ImageLoader.getInstance().displayImage(uri,
				imageSource,
				null,
				imageListener);
	}

	public void setZoomMode() {
		// Allows zoom between half and double the fitted size; each call attaches a new
		// PhotoViewAttacher to imageSource.
		mAttacher = new PhotoViewAttacher(imageSource);
		mAttacher.setMaximumScale(2.0f);
		mAttacher.setMinimumScale(0.5f);
	}

	public String buildImageUriForCatalog(String resourcePathOrUrl, CustomImageSuffix targetType) {
		String result = resourcePathOrUrl;
		imageUrl = null;
		// Any value containing "http" anywhere is used as a full URL unchanged, with no ImageURL;
		// everything else counts as a path relative to the environment's image base.
		if (!result.contains(HTTP_SCHEME)) {
			// imageUrl is replaced on each call; each listener keeps the one of its own call, so a
			// later call does not change what an earlier listener compares against.
			imageUrl = new ImageURL(resourcePathOrUrl);
			result = imageUrl.urlFor(targetType);
		}

		return result;
	}

	private void loadImage(String uri, CustomImageSuffix targetType,CustomImageListener customImageListener) {
		ImageLoader.getInstance().loadImage(uri, customImageListener);
	}

	public void setScaleType(ImageView.ScaleType scaleType){
		this.imageSource.setScaleType(scaleType);
	}

	private final class CustomImageListener extends SimpleImageLoadingListener {

		private final CustomImageSuffix targetType;

		/** The ImageURL of the call this listener serves; null for a full URL. */
		private ImageURL imageUrl;

		public CustomImageListener(CustomImageSuffix targetType) {
			super();
            // Guava's checkNotNull throws NullPointerException with this message for a null type,
            // so every listener has a type to compare in onLoadingComplete.
            Preconditions.checkNotNull(targetType, "Target type of loading image may not be null");
			this.targetType = targetType;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Log.d(TAG,"loadingComplete => imageUri: " + imageUri + " / type: " + targetType.name());

			// OTHER skips the type check and shows whatever arrived.
			if(targetType == CustomImageSuffix.OTHER){
				imageProgressBar.setVisibility(View.GONE);
				imageSource.setImageBitmap(loadedImage);
			} else {
				// urlFor has just set currentType to the requested type, so this normally matches
				// and the image is shown; a full URL has no sizes to choose from and is shown as is.
				if (imageUrl == null || targetType == imageUrl.currentType) {
					// The requested size arrived: show it
					imageProgressBar.setVisibility(View.GONE);
					imageSource.setImageBitmap(loadedImage);

					if (CustomImageSuffix.CATALOG == targetType) {
						imageSource.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
					if ((targetType == CustomImageSuffix.ZOOM) && (activity instanceof ImageZoomActivity)) {
						setZoomMode();
					}
				} else {
					// The listener passes itself again, so onLoadingComplete runs once more on the
					// new result. From CATALOG it asks for PRODUCT; from any other type it asks
					// for ZOOM.
					if (imageUrl.currentType == CustomImageSuffix.CATALOG) {
						loadImage(imageUrl.urlFor(CustomImageSuffix.PRODUCT), targetType,this);
					} else {
						loadImage(imageUrl.urlFor(CustomImageSuffix.ZOOM), targetType,this);
					}
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			Log.d(TAG,"Loading of Image Failed. Reaon:" + failReason.getType());
			// Hiding the spinner on failure keeps it from spinning forever; the image view is left
			// as it was.
			imageProgressBar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			Log.d(TAG, "Loading Cancelled!!");
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			Log.d(TAG, "Loading Started!!");
		}

	}

	private final class ImageURL {

        private final String extension;
        private final String url;
        private CustomImageSuffix currentType;

        private ImageURL(String url) {
			// The extension runs from the last dot to the end: "shoes/12.png" gives ".png". A path
			// with no dot is treated as ".jpg".
			if (url.indexOf('.') != -1) {
				extension = url.substring(url.lastIndexOf('.'), url.length());
				currentType = CustomImageSuffix.getType(url, extension);
			} else {
				extension = ".jpg";
				currentType = CustomImageSuffix.getType(url, extension);
			}
			this.url = url;
		}

		private String urlFor(CustomImageSuffix preferedType) {
            // A null type falls back to CATALOG. The returned address is the environment's image
            // base plus the stored path, the same for every type; only currentType records which
            // type was asked for.
            currentType = (preferedType == null ? CustomImageSuffix.CATALOG : preferedType);
            return environment.imagesUrl() + this.url;
		}

	}

}
