/*
 * Turns an image path and a target width and height into an image URL.
 */
package br.com.ixdevan.sdk.core.utils.url;

public interface ImageUrlEncoder {

    String buildUrl(String imagePath, int width, int height);
}
