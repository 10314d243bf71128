/*
 * Lets callers ask whether each optional product feature is switched on, with one boolean query
 * per feature.
 */
package br.com.ixdevan.sdk.core.features;

public interface FeatureToggle {

    boolean hasStockNotification();

    boolean hasNewProductDetails();

    boolean hasProductReviews();

    boolean hasProductRecommendations();

    boolean hasProductWishList();

    boolean hasInstallmentCalculator();

    boolean hasInstallmentPay();
}
