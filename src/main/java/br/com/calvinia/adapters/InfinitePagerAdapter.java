/*
 * Forwards each pager callback to a wrapped adapter and turns the very large pager position into a
 * wrapped index with a modulo. This lets a pager swipe endlessly through a short set of pages.
 * Calls without a position, such as update bracketing, state saving and view matching, pass
 * through unchanged.
 */
package br.com.calvinia.adapters;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a pager adapter so its pages repeat without end in both directions: pager position p shows
 * wrapped page p % count, e.g. with 6 wrapped pages position 13 is page 1. Only the wrapped
 * positions reach the wrapped adapter.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    /**
     * The real page source; its count is read afresh on every call, so it may change between
     * calls.
     */
    private final PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Only meaningful while the wrapped count is above zero; with no pages getCount reports 0 and
     * the pager asks for no position. With 4 pages, position 10 gives 2.
     */
    private int wrapped(int position) {
        return position % adapter.getCount();
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE gives the pager a practically endless range, while an empty wrapped
        // adapter stays empty.
        return adapter.getCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, wrapped(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, wrapped(position), object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, wrapped(position), object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(wrapped(position));
    }
}
