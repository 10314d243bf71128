/*
 * Offers one launch method per screen (product details, cart, image zoom, reviews, login,
 * installment calculator), each taking the Context to launch from. In this class every body is
 * empty, so calling them starts nothing unless a subclass overrides them.
 */
package br.com.ixdevan.sdk.core.navigator;

import android.content.Context;

import br.com.ixdevan.sdk.core.navigator.models.product.SimpleProductModel;
import br.com.ixdevan.sdk.core.navigator.models.review.RateHolder;

import java.util.ArrayList;

public class Navigator {

    public void launchProductDetailsActivity(Context context, SimpleProductModel product) {
    }

    public void launchProductDetailsActivity(Context context, String sku, boolean openWishList) {
    }

    public void launchCartActivity(Context context) {

    }

    public void launchZoomActivity(Context context, ArrayList<String> images, int page) {

    }

    public void launchReviewsActivity(Context context, ArrayList<RateHolder> rateList) {

    }

    public void launchLoginActivity(Context context) {

    }

    public void launchInstallmentCalculator(Context context, String price) {

    }
}
