/*
 * Shared image-loading options, plus a helper that turns relative image paths into full URLs on
 * the environment's images host.
 */
package br.com.calvinia.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public final class ImageUtils
{
	private static final String HTTP_SCHEME = "http";

	public static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)	.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).build();


	public static final String prefixWithServer(Environment environment, String url)
	{
		// Null becomes empty, and anything starting with http, including https, is kept as is.
		// Other paths get a slash inserted only when they lack one, so img/a.jpg and /img/a.jpg
		// end the same.
		if (url == null)
		{
			url = "";
		}
		else if (!url.startsWith(HTTP_SCHEME))
		{
			if (url.startsWith("/"))
			{
				url = environment.imagesUrl() + url;
			}
			else
			{
				url = environment.imagesUrl() + "/" + url;
			}
		}

		return url;
	}
}
