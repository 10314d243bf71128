package br.com.calvinia.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Repeats the pages of a fragment adapter until there are at least MIN_PAGES, so a wrapping pager
 * never needs the same fragment twice at once. The page count stays a multiple of the wrapped
 * count, so page i shows wrapped page i % count: 3 pages give 6, where page 4 is page 1.
 */
public class MinFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private static final int MIN_PAGES = 4;

    /**
     * Must be set before the pager first asks for a count or page.
     */
    private FragmentStatePagerAdapter adapter;

    public MinFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // An empty adapter stays empty, which also keeps the next line from dividing by zero.
        if (count == 0 || count >= MIN_PAGES) {
            return count;
        }
        // Rounds MIN_PAGES up to a multiple of count: 1 gives 4, 2 gives 4, 3 gives 6.
        return count * ((MIN_PAGES + count - 1) / count);
    }

    @Override
    public Fragment getItem(int position) {
        return adapter.getItem(position % adapter.getCount());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(position % adapter.getCount());
    }
}
