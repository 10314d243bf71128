/*
 * Lazily creates the single Rest instance from the application context. It then fills the prefs,
 * context and environment fields and runs afterInjection, so the clients exist before getInstance_
 * returns.
 */
package br.com.calvinia.rest;

import android.content.Context;

import br.com.calvinia.utils.Environment_;
import br.com.calvinia.utils.Preferences_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Rest_
        extends Rest
{

    private static Rest_ instance_;
    private Context context_;

    private Rest_(Context context) {
        context_ = context;
    }

    public static Rest_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is swapped for null during construction and put
            // back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Uses the application context, so the singleton never holds the Activity it was first
            // requested from.
            instance_ = new Rest_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        prefs = new Preferences_(context_);
        this.context = context_;
        environment = Environment_.getInstance_(context_);
        afterInjection();
    }

}
