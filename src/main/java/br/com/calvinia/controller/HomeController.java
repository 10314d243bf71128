package br.com.calvinia.controller;

import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.bus.Event;
import br.com.calvinia.controller.api.BaseController;
import br.com.calvinia.rest.model.Banner;
import br.com.calvinia.rest.model.FilterBanner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Loads a home filter's next page of banners into the filter and posts it on the bus, where the
 * fragment showing that filter picks it up.
 */
@EBean
public class HomeController extends BaseController {

    /**
     * Nothing here touches views. The result reaches the screen only through the bus, so the
     * fragment must be subscribed.
     */
    @Background
    public void loadBanners(final FilterBanner filter) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                // The answer can hold several filters. Only the one with this filter's id adds
                // banners.
                for (FilterBanner loaded : filter.loadMoreBanners(http())) {
                    if (loaded.getId().equals(filter.getId())) {
                        // A null banner list adds nothing instead of failing.
                        filter.addBanners(loaded.getBanners() != null ? loaded.getBanners() : new ArrayList<Banner>());
                    }
                }
                // With more pages a LoadBanner lets an empty page fetch the next one; the last
                // page is posted as the filter itself.
                if (filter.hasMore()) {
                    EventBus.getDefault().post(new Event.LoadBanner(filter));
                } else {
                    EventBus.getDefault().post(filter);
                }
            }
        });
    }
}
