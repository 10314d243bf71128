/*
 * Groups the string keys of toggleable features inside an annotation that the compiler drops; the
 * constants themselves stay usable as ordinary strings.
 */
package br.com.ixdevan.sdk.core.features;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Feature {
    String PRODUCT_REVIEWS = "product_reviews";
    String PRODUCT_RECOMMENDATIONS = "product_recommendations";
    String STOCK_NOTIFICATION = "app_stock_notification";
    String PRODUCT_WISH_LIST = "product_wish_list";
    String AB_PRODUCT_DETAILS = "ab_product_details";
    String INSTALLMENT_CALCULATOR = "app_installment_calculator";
    String INSTALLMENT_PAY = "app_installment_pay";
}
