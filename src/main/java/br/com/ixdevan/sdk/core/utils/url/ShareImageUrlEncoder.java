/*
 * Turns an image path into a full URL used for sharing the image.
 */
package br.com.ixdevan.sdk.core.utils.url;

public interface ShareImageUrlEncoder {
    String buildUrl(String imagePath);
}
