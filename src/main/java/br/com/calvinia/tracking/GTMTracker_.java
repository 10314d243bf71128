/*
 * Binds a GTMTracker to an Android context: getInstance_ builds a new instance on each call, init_
 * copies the context into rootContext before running afterInject, and rebind repeats that.
 */
package br.com.calvinia.tracking;

import android.content.Context;

public final class GTMTracker_
    extends GTMTracker
{

    private Context context;

    private GTMTracker_(Context context) {
        this.context = context;
        init_();
    }

    public static GTMTracker_ getInstance_(Context context) {
        return new GTMTracker_(context);
    }

    private void init_() {
        rootContext = context;
        afterInject();
    }

    public void rebind(Context context) {
        this.context = context;
        init_();
    }

}
