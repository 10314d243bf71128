/*
 * Scroll listener for the catalog list. While scrolling, it moves the activity's banner header and
 * asks the activity for the next page of products when the list nears its end. The image loader's
 * pause-on-scroll handling runs only when a load is started. The loading flag starts true, so no
 * page is requested until the owner calls setLoading(false).
 */
package br.com.calvinia.listener;

import android.widget.AbsListView;

import br.com.calvinia.activity.CatalogActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class CatalogOnScrollListener extends PauseOnScrollListener {

    private final CatalogActivity activity;
    private boolean loading = true;

    public CatalogOnScrollListener(CatalogActivity activity, boolean pauseOnScroll, boolean pauseOnFling) {
        super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last or second-to-last item is visible: with 20 items, first 15 and 4
        // visible, 19 >= 19 holds. An empty list never counts.
        boolean lastVisibleItem = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

        // The header update and paging are both skipped until the activity has a catalog.
        if (activity.getCatalog() != null) {

            if (activity.getCatalog().containsBannerCampaign()) {
                activity.updateHeader(firstVisibleItem);
            }

            if (lastVisibleItem && activity.getCatalog().hasMore() && !isLoading()) {
                activity.loadProducts();
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
