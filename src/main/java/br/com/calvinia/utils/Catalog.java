/*
 * Holds the state of one product listing, keyed by an optional category and search term, and pages
 * through it with the HTTP API. Sort order lives in catalogFilters, keyed by filter class so that
 * a new criteria or direction replaces the old one. Attribute filters live in queryParameterMap
 * and are flattened into one query string per request. loadMoreProducts advances the page,
 * fetches, appends products, records the server total and keeps the filter options from the first
 * non-error result. reset and setCatalogOrder start paging over from page 1, and hasMore compares
 * the total with the products loaded.
 */
package br.com.calvinia.utils;

import android.util.Log;

import br.com.calvinia.constants.Activities;
import br.com.calvinia.rest.HttpAPI;
import br.com.calvinia.rest.model.Banner;
import br.com.calvinia.rest.model.Category;
import br.com.calvinia.rest.model.ProductFilter;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.ProductsResultVO;
import br.com.calvinia.tracking.Trigger;

import com.crashlytics.android.Crashlytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Catalog implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = Catalog.class.getSimpleName();
    public static final int ITEMS_PER_PAGE = 30;

    /**
     * Selected attribute filter values, sent as the filters argument; updateQueryParameterMap
     * replaces them all at once.
     */
    private final CatalogFilter.FilterMap queryParameterMap = new CatalogFilter.FilterMap();
    private final Map<Class<? extends CatalogFilter>, CatalogFilter> catalogFilters = new HashMap<>();
    private final List<ProductVO> products = new ArrayList<>();
    /**
     * Filter options from the first non-error result. Later results never replace it, and it stays
     * null until such a result arrives.
     */
    private List<ProductFilter> filter;

    /**
     * One-based page to request next. nextPage records whether a load has already succeeded, and
     * only then does the next call step past the current page.
     */
    private int page = 1;
    private Integer totalItemCount;
    private boolean nextPage;
    private ProductsResultVO result;
    private Category category;
    private String searchTerm;

    public Catalog(Category category, String searchTerm) {
        this.category = category;
        this.searchTerm = searchTerm;
    }

    /**
     * Starts paging over without touching filters or order. totalItemCount becomes 0 rather than
     * null, so hasMore gives false until the next load.
     */
    public void reset() {
        this.page = 1;
        this.totalItemCount = 0;
        this.nextPage = false;
        this.products.clear();
    }

    /**
     * The reset comes first, so the next load asks for page 1 under the new criteria and
     * direction.
     */
    public void setCatalogOrder(CatalogOrder order) {
        reset();
        addFilter(order.criteria());
        addFilter(order.ascdsc());
    }

    /**
     * Trace: after reset nextPage is false, so the first call asks for page 1 with refine null and
     * records a screen view. On success nextPage becomes true, so the second call asks for page 2
     * with refine 1. An exception from the API propagates after the page number is restored.
     */
    public ProductsResultVO loadMoreProducts(HttpAPI api, Trigger trigger) {
        if (nextPage) {
            page++;
        }

        final CatalogFilter.Criteria criteria = (CatalogFilter.Criteria) catalogFilters.get(CatalogFilter.Criteria.class);
        final CatalogFilter.AscDsc ascDsc = (CatalogFilter.AscDsc) catalogFilters.get(CatalogFilter.AscDsc.class);
        final String ascdsc = ascDsc == null ? null : ascDsc.queryValue();
        final String criteriaStr = criteria == null ? null : criteria.queryValue();
        final String filters = queryParameterMap.buildFiltersString();
        final Integer refine = nextPage ? 1 : null;

        // The screen view is tracked only when page 1 is requested, so paging further does not
        // count as reopening the listing.
        if (page == 1) {
            trackCatalogOpenScreen(trigger);
        }

        try {
            result = fetchResults(api, criteriaStr, ascdsc, filters, refine);
        } catch (RuntimeException e) {
            // A failed load gives its page back, so a retry asks for the same page.
            if (nextPage) {
                page--;
            }
            throw e;
        }

        if (products == null) {
            Crashlytics.log(Log.ERROR, "Calvinia", "products on app is null");
        } else if (result == null) {
            Crashlytics.log(Log.ERROR, "Calvinia", "result api is null, filters =  " + filters);
        } else if (result.getProducts() == null) {
            Crashlytics.log(Log.ERROR, "Calvinia", "products return api is null, filters =  " + filters);
        }

        // A null result or null product list is logged above and gives its page back, as a failed
        // load does.
        if (result == null || result.getProducts() == null) {
            if (nextPage) {
                page--;
            }
            return result;
        }
        this.products.addAll(result.getProducts());
        this.totalItemCount = result.getTotal();
        if (!result.isError() && filter == null) {
            filter = result.getFilters();
        }

        // Set only after a successful load, so the next call advances the page.
        this.nextPage = true;

        // viewCatalog fires on each successful load once any product is held, including pages
        // after the first.
        if (products != null && !products.isEmpty()) {
            trigger.viewCatalog(this);
        }

        return result;
    }

    /**
     * Builds the catalog identifier and a slash, then the category id, then an underscore when
     * both are present, then the search term. With category 12 and term "tenis" the suffix is
     * "12_tenis"; with only the term it is "tenis".
     */
    private void trackCatalogOpenScreen(Trigger trigger) {
        boolean hasSearchTerm = searchTerm != null;
        boolean hasCategory = category != null;
        String pageView = Activities.CATALOG.identifier() + "/";
        if (hasCategory) {
            pageView += category.getCategoryId();
        }
        if (hasSearchTerm && hasCategory) {
            pageView += "_";
        }
        if (hasSearchTerm) {
            pageView += searchTerm;
        }
        trigger.openScreen(pageView);
    }

    /**
     * Without a category the search endpoint is called and the request is logged. With a category,
     * the category endpoint gets the same paging, sort and filter arguments.
     */
    private ProductsResultVO fetchResults(HttpAPI api, String criteriaStr, String ascdsc, String filters, Integer refine) {
        ProductsResultVO products;
        if (category == null) {
            Log.d(TAG, String.format(PRODUCT_CALL_FORMAT, searchTerm, ITEMS_PER_PAGE, page, criteriaStr, ascdsc, filters, refine));

            products = api.getProducts(searchTerm, ITEMS_PER_PAGE, page, criteriaStr, ascdsc, filters, refine);
        } else {
            products = api.getProductsByCategory(category.getCategoryId(), searchTerm, ITEMS_PER_PAGE, page, criteriaStr,
                    ascdsc, filters, refine);
        }
        return products;
    }

    /**
     * Unboxes totalItemCount, which is set by reset or by a successful load. With 30 items per
     * page and a total of 45, this is true after page 1 (30 loaded) and false after page 2 (45
     * loaded).
     */
    public boolean hasMore() {
        return totalItemCount > products.size();
    }

    public Catalog addFilter(CatalogFilter.Filters filter, String value) {
        queryParameterMap.addValue(filter, value);
        return this;
    }

    /**
     * Keyed by the filter's class, so Criteria and AscDsc each hold one value and a second call
     * replaces the first.
     */
    public Catalog addFilter(CatalogFilter filter) {
        catalogFilters.put(filter.getClass(), filter);
        return this;
    }

    public Catalog addFilterAll(CatalogFilter.Filters filter, List<String> values) {
        for (String value : values) {
            queryParameterMap.addValue(filter, value);
        }
        return this;
    }

    public Catalog clearFilter(CatalogFilter.Filters filter) {
        queryParameterMap.clear();
        return this;
    }

    public String getSubCategoryName() {
        return category != null && category.getName() != null ? category.getName()
                : category != null ? category.getName() : null;
    }

    /**
     * @return the total number of products
     */
    public Integer totalItemCount() {
        return totalItemCount;
    }

    /**
     * Replaces every selected value with the given map's entries. putAll copies the references, so
     * the value lists are shared with the given map.
     */
    public void updateQueryParameterMap(CatalogFilter.FilterMap filterMap) {
        queryParameterMap.clear();
        queryParameterMap.putAll(filterMap);
    }

    public List<ProductVO> getProducts() {
        return products;
    }

    public CatalogFilter.FilterMap getQueryParameterMap() {
        return queryParameterMap;
    }

    private static final String PRODUCT_CALL_FORMAT = "Lookup: %s, Items per page = %s, Page = %s, Criteria = %s, " +
            "AscDsc = %s, Filters = %s, Refine = %s";

    private static final String PRODUCT_CALL_WITH_CATEGORY_FORMAT = "Category: %d, Lookup: %s, Items per page = %s, Page = %s, " +
            "Criteria = %s, AscDsc = %s, Filters = %s, Refine = %s";

    public List<ProductFilter> getFilter() {
        return filter;
    }

    /**
     * Linear search over the stored options by type. It needs a result to have set filter first,
     * and returns null when no option has that type.
     */
    public ProductFilter getFilterByType(String type) {
        for (ProductFilter productFilter : filter) {
            if (productFilter.getType().equals(type)) {
                return productFilter;
            }
        }

        return null;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public Category getCategory() {
        return category;
    }

    public int getPage() {
        return page;
    }

    public Integer getTotalItemCount() {
        return totalItemCount;
    }

    /**
     * Reads from the last stored result, so a load must have set it first; containsBannerCampaign
     * checks for null instead.
     */
    public List<Banner> getCampaigns() {
        return result.getCampaigns();
    }

    public boolean containsBannerCampaign() {
        return result != null && result.containsBannerCampaign();
    }
}
