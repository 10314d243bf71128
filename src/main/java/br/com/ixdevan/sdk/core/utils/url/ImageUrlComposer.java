/*
 * Lazily creates one shared instance that holds a Thumbor-backed image URL encoder, using
 * double-checked locking on a volatile field. setCredentials must run before the first get,
 * because the encoder reads host and key once when it is built and ignores later changes.
 */
package br.com.ixdevan.sdk.core.utils.url;

import android.content.Context;

public class ImageUrlComposer {

    private static volatile ImageUrlComposer sInstance;
    private static String sThumborHostUrl;
    private static String sThumborHostKey;
    private ImageUrlEncoder mEncoder;

    private ImageUrlComposer(Context context){
        mEncoder = new ThumborUrlEncoder(sThumborHostUrl, sThumborHostKey);
    }

    public static void setCredentials(String host, String key) {
        sThumborHostUrl = host;
        sThumborHostKey = key;
    }

    public static ImageUrlComposer get(Context context) {
        if(sInstance == null) {
            synchronized (ImageUrlComposer.class) {
                if(sInstance == null) {
                    sInstance = new ImageUrlComposer(context);
                }
            }
        }
        return sInstance;
    }

    public ImageUrlEncoder getEncoder() {
        return mEncoder;
    }
}
