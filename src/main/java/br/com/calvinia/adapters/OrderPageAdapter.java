/*
 * Builds one orders fragment per group name, passing the group in as its argument, and uses that
 * name as the tab title.
 */
package br.com.calvinia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.calvinia.fragments.OrderFragment_;

import java.util.List;

/**
 * One tab of orders per group, titled with the group name.
 */
public class OrderPageAdapter extends FragmentPagerAdapter {

    /**
     * Pager position i is group i for both the fragment and its title, so the order of this list
     * sets the order of the tabs.
     */
    private final List<String> groups;

    public OrderPageAdapter(FragmentManager fm, List<String> groups) {
        super(fm);
        this.groups = groups;
    }

    @Override
    public Fragment getItem(int position) {
        return OrderFragment_.builder().group(groups.get(position)).build();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groups.get(position);
    }
}
