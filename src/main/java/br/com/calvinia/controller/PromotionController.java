/*
 * Fetches the building blocks for a promotion key off the main thread and hands the list to
 * PromotionActivity, the required host, on the UI thread.
 */
package br.com.calvinia.controller;

import br.com.calvinia.activity.PromotionActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.BuildingBlock;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Loads the building blocks of a promotion page from the CMS.
 */
@EBean
public class PromotionController extends BaseController {

    @Background
    public void loadBuildingBlocks(final String promotionKey) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                activity.showDialog();
                // The key selects which promotion page is requested, and the answer is passed on
                // as returned.
                updateBuildingBlocks(http().getPromotions(promotionKey));
            }
        });
    }

    @UiThread
    void updateBuildingBlocks(List<BuildingBlock> buildingBlocks) {
        ((PromotionActivity) activity).updateUI(buildingBlocks);
    }
}
