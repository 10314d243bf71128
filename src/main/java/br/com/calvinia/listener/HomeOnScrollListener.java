/*
 * Gives the home filter list the same end-of-list paging as the catalog. When the last or
 * second-to-last row is visible, the filter reports more results and no load is in progress, it
 * asks the fragment for more banners. The loading flag starts true and changes only through
 * setLoading, so paging stays off until the fragment clears it.
 */
package br.com.calvinia.listener;

import android.widget.AbsListView;

import br.com.calvinia.fragments.FilterHomeFragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class HomeOnScrollListener extends PauseOnScrollListener {

    private FilterHomeFragment fragment;
    private boolean loading = true;

    public HomeOnScrollListener(FilterHomeFragment fragment, boolean pauseOnScroll, boolean pauseOnFling) {
        super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 items, first 6 and 3 visible gives 9 >= 9, so the end is reached.
        boolean lastVisibleItem = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

        if (lastVisibleItem && fragment.getFilter().hasMore() && !isLoading()) {
            fragment.loadMoreBanners();
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
