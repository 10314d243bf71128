/*
 * Creates Finance lazily as a single shared instance and fills its injected string fields from
 * resources right after the super constructor runs. getInstance_ builds the object on the first
 * call, keeps it in a static field and returns that same object on later calls.
 */
package br.com.calvinia.utils;

import android.content.Context;
import android.content.res.Resources;

import br.com.calvinia.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Finance_
    extends Finance
{

    private Context context_;
    private static Finance_ instance_;

    private Finance_(Context context) {
        super(context);
        context_ = context;
    }

    public static Finance_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context keeps the static instance from holding on to whichever
            // caller context was passed in.
            instance_ = new Finance_(context.getApplicationContext());
            // Must follow the constructor, because format(String) reads currencySymbol, which is
            // set only here.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        localeForCurrencyFormatter = resources_.getString(R.string.locale_for_currency_formatter);
        currencyISOSymbol = resources_.getString(R.string.currency_ISO_symbol);
        currencySymbol = resources_.getString(R.string.prod_details_currency);
    }

}
