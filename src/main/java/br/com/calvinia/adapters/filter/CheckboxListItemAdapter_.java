/*
 * Subclass that fills the injected fields of CheckboxListItemAdapter from a Context. getInstance_
 * builds one, and init_ takes the layout inflater from the context's system services and sets
 * activity only when the context is a FilterActivity, otherwise logging a warning and leaving
 * activity unset. rebind repeats this for a new context.
 */
package br.com.calvinia.adapters.filter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import br.com.calvinia.activity.FilterActivity;

public final class CheckboxListItemAdapter_
    extends CheckboxListItemAdapter
{

    private Context context_;

    private CheckboxListItemAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CheckboxListItemAdapter_ getInstance_(Context context) {
        return new CheckboxListItemAdapter_(context);
    }

    private void init_() {
        inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (context_ instanceof FilterActivity) {
            activity = ((FilterActivity) context_);
        } else {
            Log.w("CheckboxListItemAdapter_", ((("Due to Context class " + context_.getClass().getSimpleName()) + ", the @RootContext FilterActivity won't be populated")));
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
