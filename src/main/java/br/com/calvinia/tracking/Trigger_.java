/*
 * Builds Trigger objects: getInstance_ returns a new one per call, and init_ fills the parent's
 * fields from the stored context with new preferences and one instance of each tracker. rebind
 * swaps the context and reruns that wiring.
 */
package br.com.calvinia.tracking;

import android.content.Context;

import br.com.calvinia.utils.Preferences_;

public final class Trigger_
    extends Trigger
{
    private Context context_;

    private Trigger_(Context context) {
        context_ = context;
        init_();
    }

    public static Trigger_ getInstance_(Context context) {
        return new Trigger_(context);
    }

    private void init_() {
        pref = new Preferences_(context_);
        context = context_;
        adjustTracker = AdjustTracker_.getInstance_(context_);
        gtm = GTMTracker_.getInstance_(context_);
        ad4push = Ad4PushTracker_.getInstance_(context_);
        parseTracker = ParseTracker_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
