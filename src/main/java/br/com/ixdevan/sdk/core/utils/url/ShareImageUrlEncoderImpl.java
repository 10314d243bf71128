/*
 * Builds share URLs by joining the base URL, the path and a .jpg suffix without adding separators.
 */
package br.com.ixdevan.sdk.core.utils.url;

public class ShareImageUrlEncoderImpl implements ShareImageUrlEncoder {
    private static final String FORMAT = "%s%s%s";
    private static final String SUFFIX = ".jpg";
    private String mBaseUrl;

    public ShareImageUrlEncoderImpl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    @Override
    public String buildUrl(String imagePath) {
        // For example, base x/ and path a/b give x/a/b.jpg; a base without a trailing slash would
        // run straight into the path.
        return String.format(FORMAT, mBaseUrl, imagePath, SUFFIX);
    }
}
