/*
 * Pages through the home screen's filters and records which filter the user views. afterViews
 * picks a plain adapter or an infinite-wrapped one depending on the filter count. The page
 * listener tracks each filter once per fragment instance and saves every selection as the last
 * home filter.
 */
package br.com.calvinia.fragments;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.calvinia.R;
import br.com.calvinia.adapters.HomePagerAdapter;
import br.com.calvinia.adapters.InfinitePagerAdapter;
import br.com.calvinia.adapters.MinFragmentPagerAdapter;
import br.com.calvinia.bus.Event;
import br.com.calvinia.fragments.api.BaseFragment;
import br.com.calvinia.rest.model.FilterBanner;
import br.com.calvinia.rest.model.Home;
import br.com.calvinia.tab.CustomPagerTitleStrip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pager_filter)
public class PagerFilterFragment extends BaseFragment {

    @FragmentArg Home home;

    @ViewById(R.id.pager) ViewPager pager;

    @ViewById(R.id.pager_title_strip) CustomPagerTitleStrip pagerTitleStrip;

    /**
     * Holds the filter ids already tracked during this fragment's life. It is a list, so contains
     * scans it linearly.
     */
    private List<String> alreadyFilterTrack = new ArrayList<>();

    @AfterViews void afterViews(){
        final HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getFragmentManager(), home);
        MinFragmentPagerAdapter wrappedMinAdapter = new MinFragmentPagerAdapter(getFragmentManager());
        wrappedMinAdapter.setAdapter(homePagerAdapter);

        PagerAdapter wrappedAdapter = new InfinitePagerAdapter(wrappedMinAdapter);

        // With fewer than 3 filters the plain adapter is used and the title strip is hidden. With
        // 3 or more, the pager shows the two-level wrapper around the same HomePagerAdapter.
        if(home.getFilters().size() < 3){
            pager.setAdapter(homePagerAdapter);
            pagerTitleStrip.setVisibility(View.GONE);
        }else {
            pager.setAdapter(wrappedAdapter);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The position goes to homePagerAdapter.currentFilter in both modes, so that
                // method receives positions from whichever adapter the pager uses.
                FilterBanner filterBanner = homePagerAdapter.currentFilter(position);
                if(!alreadyFilterTrack.contains(filterBanner.getId())){
                    PagerFilterFragment.this.activity.track().filterHome(filterBanner.getId());
                    alreadyFilterTrack.add(filterBanner.getId());
                }
                // Unlike the one-time event above, the preference and the last-filter event are
                // updated on every selection, including a return to a filter already seen.
                prefs.lastFilterHome().put(filterBanner.getId());
                PagerFilterFragment.this.activity.track().lastFilterHome();
            }


            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            public void onPageScrollStateChanged(int state) {}
        });
    }

    public void onEventMainThread(Event.GoHomeFilterById event) {
        // Jumps through the title strip rather than through the pager directly.
        int positionFilterById = home.getPositionFilterById(event.getFilterId());
        pagerTitleStrip.setCurrentItem(positionFilterById);
    }


}
