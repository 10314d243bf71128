/*
 * Fetches the next page of products into a Catalog off the main thread, then clears the catalog
 * screen's loading indicator on the UI thread; subclasses override updateCatalog to refresh
 * another screen instead.
 */
package br.com.calvinia.controller;

import br.com.calvinia.activity.CatalogActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.utils.Catalog;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Loads the catalog's next page into the catalog itself; the screen then redraws from it.
 */
@EBean
public class CatalogController extends BaseController {

    @Background
    public void loadOnBackground(final Catalog catalog) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                catalog.loadMoreProducts(http(), track());
                updateCatalog();
            }
        });
    }

    /**
     * Casts the host to CatalogActivity, so any other host must override this.
     */
    @UiThread
    void updateCatalog() {
        ((CatalogActivity) activity).hideLoading();
    }
}
