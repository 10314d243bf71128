package br.com.calvinia.tracking;

import android.content.Context;

/**
 * Each getInstance_ call builds a new instance. Unlike GTMTracker_, init_ sets only rootContext
 * and calls no afterInject.
 */
public final class ParseTracker_
    extends ParseTracker
{

    private Context context;

    private ParseTracker_(Context context) {
        this.context = context;
        init_();
    }

    public static ParseTracker_ getInstance_(Context context) {
        return new ParseTracker_(context);
    }

    private void init_() {
        rootContext = context;
    }

    public void rebind(Context context) {
        this.context = context;
        init_();
    }

}
