package br.com.calvinia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.calvinia.fragments.FilterHomeFragment_;
import br.com.calvinia.rest.model.FilterBanner;
import br.com.calvinia.rest.model.Home;

/**
 * One banner list page per home filter, titled with the filter label.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private final Home home;

    public HomePagerAdapter(FragmentManager fm, Home home) {
        super(fm);
        this.home = home;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment for each call; the state adapter asks again after it has dropped a
        // page.
        return FilterHomeFragment_.builder().filter(home.getFilters().get(position)).build();
    }

    @Override
    public int getCount() {
        // No filters gives no pages.
        return home.getFilters().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return home.getFilters().get(position).getLabel();
    }

    /**
     * The filter shown at a pager position, also when the pager wraps around through the
     * infinite adapter, whose positions run past the filter count: with 3 filters position 7 is
     * filter 1.
     */
    public FilterBanner currentFilter(int position) {
        // Needs at least one filter: with none, the modulo divides by zero and throws
        // ArithmeticException.
        return home.getFilters().get(position % getCount());
    }
}
