/*
 * Fetches one product by id off the main thread and shows it in whichever product screen hosts the
 * controller.
 */
package br.com.calvinia.controller;

import br.com.calvinia.activity.AbstractProductDetailActivity;
import br.com.calvinia.activity.ProductActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.ProductVO;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Loads a product in full (sizes, gallery, related) for the product screen or the tablet panel.
 */
@EBean
public class ProductController extends BaseController {

    @Background
    public void loadProductInfo(final ProductVO product) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                // The response wraps a list; at least one product is expected, and only the first
                // is shown.
                updateProduct(http().getProduct(product.getProductId()).getProducts().get(0));
            }
        });
    }

    @UiThread
    void updateProduct(ProductVO product) {
        activity.hideDialog();
        // A ProductActivity gets updateUI; any other host must be an
        // AbstractProductDetailActivity, or the cast fails.
        if (activity instanceof ProductActivity) {
            ((ProductActivity) activity).updateUI(product);
        } else {
            ((AbstractProductDetailActivity) activity).updateProductDetailUI(product);
        }
    }
}
