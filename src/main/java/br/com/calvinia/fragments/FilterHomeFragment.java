/*
 * Lists the banners of one home filter and loads more pages as the list scrolls. afterViews either
 * shows cached banners at once or asks the controller to fetch them. Results come back as
 * event-bus style onEventMainThread calls, which act only when their filter id matches this
 * fragment's filter. Each load turns on a loading slider and the scroll listener's loading flag,
 * and updateUI turns both off again.
 */
package br.com.calvinia.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.RelativeLayout;

import br.com.calvinia.R;
import br.com.calvinia.adapters.HomeAdapter;
import br.com.calvinia.bus.Event;
import br.com.calvinia.controller.HomeController;
import br.com.calvinia.fragments.api.BaseFragment;
import br.com.calvinia.listener.HomeOnScrollListener;
import br.com.calvinia.rest.model.Banner;
import br.com.calvinia.rest.model.FilterBanner;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EFragment(R.layout.fragment_filter_home)
public class FilterHomeFragment extends BaseFragment {

    @ViewById
    ListView listOfTitles;

    @ViewById(R.id.slider_loading)
    RelativeLayout sliderLoadingView;

    @FragmentArg FilterBanner filter;

    @AnimationRes Animation slideInFromBottom, slideOutToBottom;

    @Bean HomeController homeController;

    @Bean HomeAdapter homeAdapter;

    private HomeOnScrollListener homeOnScrollListener;

    /**
     * The scroll listener is built after injection so that afterViews can attach it to the list.
     */
    @AfterInject
    void afterInject(){
        homeOnScrollListener = new HomeOnScrollListener(FilterHomeFragment.this, false, true);
    }

    @AfterViews
    void afterViews(){
        listOfTitles.setOnScrollListener(homeOnScrollListener);
        // Loading is marked before the choice below, and the branch with cached banners clears it
        // again through updateUI.
        homeOnScrollListener.setLoading(true);
        sliderLoadingView.setAnimation(slideInFromBottom);
        sliderLoadingView.setVisibility(View.VISIBLE);
        if(filter.getBanners() != null && !filter.getBanners().isEmpty()){
            // The adapter gets a copy of the filter's banner list, not the list itself.
            homeAdapter.setBanners(new ArrayList<Banner>(filter.getBanners()));
            listOfTitles.setAdapter(homeAdapter);
            updateUI(filter);
        }else{
            listOfTitles.setAdapter(homeAdapter);
            loadBanners(filter);
        }

    }

    public void updateUI(FilterBanner filter){
        // Replaces the adapter's banners with a copy of the given filter's list and keeps that
        // filter as current, so later page requests start from it.
        homeAdapter.setBanners(new ArrayList<Banner>(filter.getBanners()));
        homeAdapter.notifyDataSetChanged();
        this.filter = filter;
        sliderLoadingView.startAnimation(slideOutToBottom);
        sliderLoadingView.setVisibility(View.GONE);
        homeOnScrollListener.setLoading(false);
    }

    public void loadMoreBanners(){
        // Advances the current filter's page before the request, so the controller is asked for
        // the next page.
        filter.nextPage();
        loadBanners(filter);
    }

    public void loadBanners(FilterBanner filter){
        sliderLoadingView.startAnimation(slideInFromBottom);
        sliderLoadingView.setVisibility(View.VISIBLE);
        homeOnScrollListener.setLoading(true);
        homeController.loadBanners(filter);
    }

    public FilterBanner getFilter() {
        return filter;
    }

    public void onEventMainThread(FilterBanner filter){
        // Events for other filters are ignored, and this.filter must be non-null here.
        if(filter.getId().equals(this.filter.getId())){
            updateUI(filter);
        }
    }

    public void onEventMainThread(Event.LoadBanner event){
        if(event.getFilterBanner().getId().equals(this.filter.getId())){
            // A matching event that has banners is shown, while one with a null or empty list
            // starts a load for that filter.
            if(event.getFilterBanner().getBanners() != null && !event.getFilterBanner().getBanners().isEmpty()){
                updateUI(event.getFilterBanner());
            }else{
                loadBanners(event.getFilterBanner());
            }
        }
    }

    @ItemClick(R.id.list_of_titles)
    void bannerClicked(Banner banner) {
        // The banner resolves its own action from the activity and the current filter id.
        banner.resolverBanner(activity, filter.getId());
    }

}
