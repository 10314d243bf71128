/*
 * Edits the catalog's filters on a working copy. afterViews copies the catalog's query map into
 * filterMap, builds one tab per titled filter kind and shows the first kind's fragment. Tab
 * selection swaps in a new fragment for that kind. Clear empties the copy and the fragment on
 * screen. Apply writes the copy back into the catalog, resets it, tracks each kind and restarts
 * the catalog screen. getFilterMap, getCatalog and the public updateBadge let other code read the
 * working state and refresh a tab's count.
 */
package br.com.calvinia.activity;

import android.support.design.widget.TabLayout;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.fragments.BaseStringFilterFragment;
import br.com.calvinia.fragments.BaseStringFilterFragment_;
import br.com.calvinia.rest.model.ProductFilter;
import br.com.calvinia.utils.Catalog;
import br.com.calvinia.utils.CatalogFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * One tab per filter the catalog offers. Choices are kept apart from the catalog until applied,
 * so leaving with back changes nothing.
 */
@EActivity(R.layout.activity_filter)
public class FilterActivity extends BaseActivity {

    @Extra
    Catalog catalog;

    @ViewById
    TabLayout filterTabs;

    /**
     * Working copy of the chosen values for each filter kind; it reaches the catalog only in
     * onApplyClick.
     */
    private final CatalogFilter.FilterMap filterMap = new CatalogFilter.FilterMap();

    /**
     * Kinds in tab order: the tab at position i shows filterTypes.get(i). The tab listener and
     * updateBadge both rely on this, so a tab must be added in step with each entry here.
     */
    private final List<CatalogFilter.Filters> filterTypes = new ArrayList<>();

    private BaseStringFilterFragment fragment;

    @Override
    public String activityNameForTracking() {
        return Activities.FILTER.identifier();
    }

    @AfterViews
    void afterViews() {
        // Value lists are copied, the catalog's own are not touched.
        for (Map.Entry<CatalogFilter.Filters, List<String>> entry : catalog.getQueryParameterMap().entrySet()) {
            // A new list for each kind, so adding or removing values here leaves the catalog's own
            // lists unchanged until apply.
            filterMap.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
        }
        // Only kinds with a tab title are offered.
        for (ProductFilter productFilter : catalog.getFilter()) {
            CatalogFilter.Filters type = CatalogFilter.Filters.forString(productFilter.getType());
            // Types that forString does not map (null) or that have no title resource (0) get
            // neither a tab nor an entry, which keeps the two in step.
            if (type != null && type.getTitleStringId() != 0) {
                filterTypes.add(type);
                filterTabs.addTab(filterTabs.newTab());
                // Runs after addTab because updateBadge finds the tab by this kind's index in
                // filterTypes.
                updateBadge(type);
            }
        }
        filterTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection builds a new fragment for the kind, replacing the one shown.
                showFilter(filterTypes.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (!filterTypes.isEmpty()) {
            // The listener was attached after the tabs were added, so it did not see the first tab
            // being selected; the first kind is shown here directly. With no titled kinds, nothing
            // is shown.
            showFilter(filterTypes.get(0));
        }
    }

    private void showFilter(CatalogFilter.Filters type) {
        // Only the fragment last shown is kept, and onClearClick clears only that one.
        fragment = BaseStringFilterFragment_.builder().filterType(type).build();
        getFragmentManager().beginTransaction().replace(R.id.filter_content, fragment).commit();
    }

    /**
     * Shows the number of chosen values beside the tab title, e.g. "Cor (2)".
     */
    public void updateBadge(CatalogFilter.Filters type) {
        List<String> values = filterMap.get(type);
        String title = type.tabTitle(this);
        // Example: two chosen values for a kind titled "Cor" give "Cor (2)". A kind with no entry
        // shows the bare title, while an emptied list shows "(0)".
        filterTabs.getTabAt(filterTypes.indexOf(type)).setText(values == null ? title : title + " (" + values.size() + ")");
    }

    @Click(R.id.filter_clear)
    void onClearClick() {
        // After this, each filterMap.get returns null, so the badges go back to bare titles.
        filterMap.clear();
        for (CatalogFilter.Filters type : filterTypes) {
            updateBadge(type);
        }
        if (fragment != null) {
            // Only the kind on screen has a live fragment, because showFilter replaces the
            // previous one.
            fragment.clearFilter();
        }
    }

    /**
     * Reloads the catalog from page one with the chosen filters; the labels of each kind are
     * tracked.
     */
    @Click(R.id.filter_apply)
    void onApplyClick() {
        for (CatalogFilter.Filters type : filterMap.keySet()) {
            // Kinds with no matching catalog filter are not tracked here but are still applied
            // below.
            ProductFilter productFilter = catalog.getFilterByType(type.queryKey());
            if (productFilter != null) {
                track().filterCatalog(type.queryKey(), productFilter.buildFiltersValuesString(filterMap, type));
            }
        }
        // Order matters: the chosen filters go into the catalog first, then reset starts it over
        // from the first page, and only then is the catalog screen started with it. finish takes
        // this screen off the back stack.
        catalog.updateQueryParameterMap(filterMap);
        catalog.reset();
        CatalogActivity_.intent(this).catalog(catalog).applyFilter(true).start();
        finish();
    }

    @Override
    public boolean isChildView() {
        return true;
    }

    @Override
    public boolean showLogo() {
        return false;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.filter_title);
    }

    public CatalogFilter.FilterMap getFilterMap() {
        return filterMap;
    }

    public Catalog getCatalog() {
        return catalog;
    }
}
