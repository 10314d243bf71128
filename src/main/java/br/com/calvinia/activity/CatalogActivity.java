/*
 * Shows a product catalog grid and loads its pages in the background through the controller, with
 * a loading bar that slides in while a request runs. hideLoading runs after a load and calls
 * adjustCatalogViews, which picks one of three layouts. A banner view that already exists is only
 * refreshed. A first campaign with an image gets banner and filter header views, which
 * addHeaderGridView places as grid headers. Otherwise a plain grid sits under a fixed header. The
 * catalog, the loadingProducts flag, the changedOrientation flag and bannerItemView are shared
 * between these steps. A configuration change keeps the loaded catalog and only rebuilds the
 * views.
 */
package br.com.calvinia.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import br.com.calvinia.R;
import br.com.calvinia.adapters.CatalogGridAdapter;
import br.com.calvinia.bus.Event;
import br.com.calvinia.controller.CatalogController;
import br.com.calvinia.dialog.api.BaseListDialog;
import br.com.calvinia.dialog.api.Dialogs;
import br.com.calvinia.listener.CatalogOnScrollListener;
import br.com.calvinia.rest.model.Banner;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.utils.Catalog;
import br.com.calvinia.utils.CatalogOrder;
import br.com.calvinia.utils.Environment;
import br.com.calvinia.view.custom.BannerCampaignItemView;
import br.com.calvinia.view.custom.BannerCampaignItemView_;
import br.com.calvinia.view.custom.EmptyFilterResultView;
import br.com.calvinia.view.custom.HeaderCatalogFilter;
import br.com.calvinia.view.custom.HeaderCatalogFilter_;
import br.com.calvinia.view.custom.HeaderGridView;

import com.ad4screen.sdk.Tag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * Also listens to pager page changes, and reaching the third-from-last page loads more products.
 */
@EActivity(R.layout.activity_catalog)
@Tag(name = "/catalog/")
@OptionsMenu({ R.menu.order, R.menu.filter, R.menu.search, R.menu.cart })
public class CatalogActivity extends AbstractProductDetailActivity implements ViewPager.OnPageChangeListener {

    @ViewById(R.id.main)
    RelativeLayout main;
    @ViewById(R.id.empty_filter)
    EmptyFilterResultView emptyFilter;
    @ViewById(R.id.search_results_tips_container)
    ScrollView noResults;
    @ViewById
    RelativeLayout layoutCatalog;
    @ViewById
    HeaderGridView catalogGrid;
    @ViewById(R.id.slider_loading)
    RelativeLayout sliderLoadingView;
    @AnimationRes
    Animation slideInFromBottom, slideOutToBottom;
    @OptionsMenuItem
    MenuItem orderMenu, filterMenu, actionSearchMenu, actionCartMenu;
    @Bean
    CatalogController catalogController;
    @Bean
    CatalogGridAdapter gridAdapter;
    @Bean
    Environment environment;

    // With no extra passed, starts from an empty Catalog built with two null arguments.
    @Extra
    Catalog catalog = new Catalog(null, null);
    @Extra
    HashMap<String, String> utms = new HashMap<String, String>();
    // Decides which empty state adjustResults shows when no products come back.
    @Extra
    Boolean applyFilter = false;

    // textSizeLayout is the header fixed in main above the grid. headerCatalogFilter is the copy
    // built for banner mode and placed inside the grid as a header.
    HeaderCatalogFilter textSizeLayout;
    private HeaderCatalogFilter headerCatalogFilter;
    private final CatalogOnScrollListener scrollListener = new CatalogOnScrollListener(this, false, true);
    // loadingProducts stops the pager from starting a second load while one runs.
    // changedOrientation tells afterViews to reuse data after a rotation instead of reloading.
    private boolean loadingProducts = false, changedOrientation = false;
    private BannerCampaignItemView bannerItemView;
    private String minInstallment;

    @Override
    public String activityNameForTracking() {
        return null;
    }

    @AfterViews
    void afterViews() {
        main.setVisibility(View.VISIBLE);
        main.bringToFront();
        textSizeLayout = HeaderCatalogFilter_.build(this);
        // The id lets the grid's layout rule place the grid below this header.
        textSizeLayout.setId(R.id.header_filter);
        main.addView(textSizeLayout);

        catalogGrid.setOnScrollListener(scrollListener);
        // After a configuration change the catalog already holds products, so only the views are
        // rebuilt.
        if (!changedOrientation) {
            loadProducts();
        } else {
            adjustCatalogViews();
        }

        if (isTablet()) {
            adjustProductDetailView(layoutCatalog);
        }
    }

    // When the share action is shown, the order and filter items are hidden, and the reverse when
    // it is not.
    @Override
    protected void adjustMenu(boolean showShare) {
        if (showShare) {
            orderMenu.setVisible(false);
            filterMenu.setVisible(false);
        } else {
            orderMenu.setVisible(true);
            filterMenu.setVisible(true);
        }
    }

    @AfterInject
    void afterInject() {
        // The loading view shows when the slide-in starts and hides when the slide-out ends. The
        // scroll listener's loading flag is set and cleared at those moments, so scroll-driven
        // loads wait for the animation.
        slideInFromBottom.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                sliderLoadingView.setVisibility(View.VISIBLE);
                scrollListener.setLoading(true);
            }
        });
        slideOutToBottom.setAnimationListener(new EmptyAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                sliderLoadingView.setVisibility(View.GONE);
                scrollListener.setLoading(false);
            }
        });
    }

    // Clicks that give no product are ignored. Tablets show the detail on the same screen, and
    // phones open a separate product screen.
    @ItemClick(R.id.catalog_grid)
    void onProductItemclicked(ProductVO product) {
        if (product != null) {
            selectedProduct = product;
            if (isTablet()) {
                loadProductDetail(selectedProduct);
            } else {
                goProductActivity(product);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void loadOnBackground() {
        catalogController.loadOnBackground(catalog);
    }

    // Clears loadingProducts before adjustCatalogViews, so page changes can trigger the next load
    // again. The fixed header is shown only when the catalog has no campaign banner.
    public void hideLoading() {
        super.hideDialog();
        sliderLoadingView.startAnimation(slideOutToBottom);
        if (!catalog.containsBannerCampaign()) {
            textSizeLayout.setVisibility(View.VISIBLE);
            textSizeLayout.setAlpha(1);
        }
        loadingProducts = false;
        adjustCatalogViews();
    }

    @OptionsItem(R.id.filter_menu)
    void onFilterClick() {
        // Opening filters needs a non-empty filter collection on the catalog, and otherwise only a
        // toast is shown.
        if (catalog.getFilter() != null && catalog.getFilter().size() != 0) {
            goFilter();
        } else {
            Toast.makeText(
                    this,
                    R.string.toast_catalog_no_filter_no_results,
                    Toast.LENGTH_LONG).show();
        }
    }

    private void goFilter() {
        // The current catalog is handed to the filter screen, which is started with
        // FLAG_ACTIVITY_NEW_TASK.
        FilterActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .catalog(catalog).start();
    }

    @OptionsItem(R.id.order_menu)
    void onClickOrder() {
        Dialogs.List.CATALOG_ORDER.show(this, CatalogOrder.getAllStrings(this),
                new BaseListDialog.ListDialogHandler() {
                    @Override
                    public void doOnSelect(String clickedItem, int position) {
                        // The chosen label is mapped back to a CatalogOrder, recorded, stored on
                        // the catalog, and a full reload follows.
                        CatalogOrder order = CatalogOrder.forString(getApplicationContext(), clickedItem);
                        track().sortCatalog(order);
                        catalog.setCatalogOrder(order);
                        loadProducts();
                    }
                });
    }

    @Override
    public boolean isChildView() {
        return false;
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super runs first so that the injected menu items exist before the search, cart and
        // filter items are adjusted.
        boolean onCreateOptionsMenu = super.onCreateOptionsMenu(menu);
        this.menu.adjustSearchMenu(menu, actionSearchMenu);
        this.menu.adjustCartMenu(menu, actionCartMenu);
        adjustFilterIcon();
        return onCreateOptionsMenu;
    }

    // The flag is set and the animation started before the background request, so the pager guard
    // and scroll listener see a load in progress at once.
    public void loadProducts() {
        loadingProducts = true;
        sliderLoadingView.startAnimation(slideInFromBottom);
        changedOrientation = false;
        loadOnBackground();
    }

    // If bannerItemView exists, only the catalog is rebound and the grid refreshed. If the catalog
    // has a campaign, banner and header views are built only when the first campaign has an image
    // URL, and the fixed header is hidden either way. Otherwise the grid goes under the fixed
    // header and the empty or result views are chosen.
    private void adjustCatalogViews() {
        adjustFilterIcon();
        if (bannerItemView != null) {
            headerCatalogFilter.setCatalog(catalog);
            textSizeLayout.setCatalog(catalog);
            gridAdapter.notifyDataSetChanged();
        } else if (catalog.containsBannerCampaign()) {
            if (catalog.getCampaigns().get(0).getImageUrl() != null) {
                headerCatalogFilter = HeaderCatalogFilter_.build(this);
                headerCatalogFilter.setCatalog(catalog);
                headerCatalogFilter.bind(catalog.totalItemCount().toString());
                textSizeLayout.setCatalog(catalog);
                bannerItemView = BannerCampaignItemView_.build(this);
                bannerItemView.bind(catalog.getCampaigns().get(0));
                bannerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerCampaignCliked();

                    }
                });
            }
            textSizeLayout.setVisibility(View.GONE);
            textSizeLayout.setAlpha(0);
        } else {
            if (catalogGrid.getAdapter() == null) {
                catalogGrid.setAdapter(gridAdapter);
            }
            // MATCH_PARENT on both axes plus BELOW header_filter fills the space under the fixed
            // header.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            p.addRule(RelativeLayout.BELOW, R.id.header_filter);
            catalogGrid.setLayoutParams(p);
            textSizeLayout.setCatalog(catalog);
            textSizeLayout.adjustTotalItemCount();
            gridAdapter.notifyDataSetChanged();
            adjustResults(catalog.getProducts());
        }
    }

    // Headers are added before setAdapter, banner first and filter header second, so they take
    // grid positions 0 and 1.
    public void addHeaderGridView(BannerCampaignItemView bannerItemView, int minimumHeight) {
        catalogGrid.addHeaderView(bannerItemView);
        catalogGrid.addHeaderView(headerCatalogFilter);
        catalogGrid.setAdapter(gridAdapter);
    }

    // filterMenu is null until the options menu is created, so calls before then do nothing. Any
    // active query parameter shows the pressed icon.
    private void adjustFilterIcon() {
        if (filterMenu != null) {
            if (catalog.getQueryParameterMap().isEmpty()) {
                filterMenu.setIcon(R.drawable.ic_filter_unpressed);
            } else {
                filterMenu.setIcon(R.drawable.ic_filter_pressed);
            }
        }
    }

    // Banner clicks always resolve the first campaign.
    void bannerCampaignCliked() {
        catalog.getCampaigns().get(0).resolverBanner(this, "Catalog");
    }

    // Replaces the whole catalog with one built from the first campaign's query parameters. It
    // loads it without the slide animation and without setting loadingProducts.
    public void loadCatalogOnCampaing() {
        catalog = catalog.getCampaigns().get(0).getQueryParams().toCatalog();
        catalogController.loadOnBackground(catalog);
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public String getMinInstallment() {
        return minInstallment;
    }

    public void setMinInstallment(String minInstallment) {
        this.minInstallment = minInstallment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Triggers only on one exact page: with 20 products, selecting position 17 starts a load,
        // while 18 or 19 do not.
        if (position == catalog.getProducts().size() - 3 && !loadingProducts) {
            loadProducts();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // A no-op base class, so the anonymous listeners override only the callback they need.
    private class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

    }

    public void expandActionSearch() {
        actionSearchMenu.expandActionView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Clearing bannerItemView makes adjustCatalogViews rebuild the banner views for the new
        // layout. With AndroidAnnotations the generated setContentView rebinds views and runs
        // afterViews again, which then sees changedOrientation and skips the reload.
        changedOrientation = true;
        bannerItemView = null;
        setContentView(R.layout.activity_catalog);
        super.onConfigurationChanged(newConfig);
    }

    public void updateHeader(int position) {
        // Works only in banner mode, once both headers exist.
        if (textSizeLayout == null || headerCatalogFilter == null)
            return;

        // Positions 0 and 1 are the grid's header rows. While one of them is at the position, the
        // in-grid header is shown and the fixed one hidden, and past them the two swap.
        if (position == 0 || position == 1) {
            textSizeLayout.setVisibility(View.GONE);
            textSizeLayout.setAlpha(0);
            headerCatalogFilter.setAlpha(1);
        } else {
            textSizeLayout.setVisibility(View.VISIBLE);
            textSizeLayout.setAlpha(1);
            headerCatalogFilter.setAlpha(0);
        }
        textSizeLayout.setCatalog(catalog);
        headerCatalogFilter.setCatalog(catalog);
        textSizeLayout.adjustTotalItemCount();
        headerCatalogFilter.adjustTotalItemCount();
    }

    private void adjustResults(List<ProductVO> products) {

        // An empty result shows the empty-filter view when filters were applied, and the search
        // tips when they were not. Any products bring main back to the front.
        if (products.isEmpty()) {

            if (applyFilter) {
                noResults.setVisibility(View.GONE);
                main.setVisibility(View.GONE);
                emptyFilter.setVisibility(View.VISIBLE);
                emptyFilter.bringToFront();
            } else {
                main.setVisibility(View.GONE);
                emptyFilter.setVisibility(View.GONE);
                noResults.setVisibility(View.VISIBLE);
                noResults.bringToFront();
            }

        } else {
            noResults.setVisibility(View.GONE);
            emptyFilter.setVisibility(View.GONE);
            main.setVisibility(View.VISIBLE);
            main.bringToFront();
        }

    }

    // Subscriber for GoCatalogFilter events, run on the main thread. Unlike the menu item, it
    // opens filters without checking that the catalog has any.
    public void onEventMainThread(Event.GoCatalogFilter event) {
        goFilter();
    }

}
