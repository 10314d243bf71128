/*
 * Builds resized image URLs through the pollexor Thumbor client, which is created once from a host
 * and a signing key.
 */
package br.com.ixdevan.sdk.core.utils.url;

import com.squareup.pollexor.Thumbor;

public class ThumborUrlEncoder implements ImageUrlEncoder {

    private Thumbor mThumbor;

    public ThumborUrlEncoder(String host, String key) {
        mThumbor = Thumbor.create(host, key);
    }

    @Override
    public String buildUrl(String imagePath, int width, int height) {
        // Scheme prefixes are removed wherever they appear, so Thumbor receives host and path
        // only; the image is then fitted within width by height.
        String formattedUrl = imagePath.replace("http://", "");
        formattedUrl = formattedUrl.replace("https://", "");

        return mThumbor.buildImage(formattedUrl)
                .resize(width, height)
                .fitIn()
                .toUrl();
    }
}
