/*
 * Shows grouped search suggestions for the query passed in the intent. The controller begins
 * loading them right after injection, and updateUI receives the result, switches between the
 * result panel and the no-results tips, and refreshes the adapters. On tablets a grid of suggested
 * products sits beside the list; "see all" reloads that grid in the background for the whole
 * query, while phones open the catalog screen instead. renewSearch reruns everything for a new
 * query, and a configuration change reattaches the adapters to the newly inflated views.
 */
package br.com.calvinia.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.adapters.ExpanableSearchSuggestionAdapter;
import br.com.calvinia.adapters.ProductSuggestionGridAdapter;
import br.com.calvinia.constants.Activities;
import br.com.calvinia.controller.SearchSuggestionController;
import br.com.calvinia.rest.model.SearchSuggestion;
import br.com.calvinia.utils.Catalog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)
@OptionsMenu({R.menu.search, R.menu.cart})
public class SearchSuggestionActivity extends BaseActivity {

    // beans
    @Bean ExpanableSearchSuggestionAdapter adapter;
    // Attached to the grid only on tablets in afterViews; on phones it is never set as an adapter
    // there.
    @Bean ProductSuggestionGridAdapter gridAdapter;
    @Bean SearchSuggestionController suggestionController;

    //view
    @ViewById(R.id.search_results_list) ExpandableListView expanableSearchList;
    @ViewById(R.id.search_results_tips_container)  ScrollView noResults;
    @ViewById(R.id.label_grid_products) TextView labelGridProducts;
    @ViewById(R.id.main) LinearLayout main;
    @ViewById GridView productSuggestionGrid;
    @OptionsMenuItem MenuItem actionSearchMenu;

    @OptionsMenuItem MenuItem actionCartMenu;

    //extras
    @Extra String searchQuery;

    //armazena dados
    private List<SearchSuggestion> searchSuggestions = new ArrayList<SearchSuggestion>();
    // Filled through setProductSearchSuggestions; its label is used as the title of the tablet
    // product grid.
    private SearchSuggestion productSearchSuggestion;
    // Catalog behind the current grid contents; null until renewGrid sets it, and reset to null
    // again by renewSearch.
    private Catalog catalog;

    @Override
    public String activityNameForTracking() {
        return Activities.SEARCH.identifier();
    }

    // The request starts before the views are bound; the views change only later, when updateUI is
    // called with the result.
    @AfterInject void afterInject(){
        this.loadResults();
    }

    @AfterViews void afterViews() {
        this.expanableSearchList.setAdapter(adapter);
        if(isTablet()){
            this.productSuggestionGrid.setAdapter(gridAdapter);
        }
    }

    @Override
    public boolean isChildView() {
        return true;
    }

    @Override
    public boolean showLogo() {
        return false;
    }


    /**
     *  carrega resultados da pesquisa
     */
    private void loadResults(){
        this.suggestionController.loadSearchSuggestion(searchQuery);
    }

    // Replaces the query, drops the grid catalog from the previous search, reloads the suggestions
    // and refreshes the action bar title so it shows the new query.
    public void renewSearch(String searchQuery){
        this.searchQuery = searchQuery;
        this.catalog = null;
        this.loadResults();
        menu.setActionBarTitle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        this.menu.adjustSearchMenu(menu, actionSearchMenu);
        this.menu.adjustCartMenu(menu, actionCartMenu);
        return result;
    }

    public List<SearchSuggestion> getSearchSuggestions() {
        return this.searchSuggestions;
    }

    /**
     *  atualiza a tela de acordo com resultados da pesquisa 
     * @param searchSuggestions
     */
    public void updateUI(List<SearchSuggestion> searchSuggestions) {
        // The new list is stored before the views are adjusted, so getSearchSuggestions already
        // returns it when the adapters are notified.
        this.searchSuggestions = searchSuggestions;
        this.adjustResults(this.searchSuggestions);
        this.adapter.notifyDataSetChanged();
        if(isTablet()){
            this.gridAdapter.notifyDataSetChanged();
            // Expects setProductSearchSuggestions to have been called before this runs on a
            // tablet, because the label is read without a null check.
            this.labelGridProducts.setText(this.getProductSearchSuggestion().getLabel());
        }
    }

    /**
     * @param searchSuggestions
     */
    private void adjustResults(List<SearchSuggestion> searchSuggestions) {
        // An empty list hides the result panel and brings the tips panel to the front;
        // bringToFront keeps it above the other panel when the two overlap.
        if(searchSuggestions.isEmpty()){
            this.main.setVisibility(GONE);
            this.noResults.setVisibility(VISIBLE);
            this.noResults.bringToFront();
        }
        else{
            this.noResults.setVisibility(GONE);
            this.main.setVisibility(VISIBLE);
            this.main.bringToFront();
        }
    }

    /**
     * metodo para click do botao see all
     */
    @Click(R.id.button_see_all) void seeAll() {
        // Both branches build a catalog with a null first argument and the current query. The
        // tablet branch reloads the grid in place, while the phone branch opens it in
        // CatalogActivity.
        if(isTablet()){
            this.renewGrid(new Catalog(null,this.searchQuery));
        }else{
            CatalogActivity_.intent(this).catalog(new Catalog(null,this.searchQuery)).start();
        }
    }

    public SearchSuggestion getProductSearchSuggestion() {
        return this.productSearchSuggestion;
    }


    public void setProductSearchSuggestions(SearchSuggestion productSearchSuggestions) {
        this.productSearchSuggestion = productSearchSuggestions;
    }

    /**
     *  Atualiza o grid de sugestao de produto de acordo com parametro informado.
     * @param catalog
     */
    public void renewGrid(Catalog catalog) {
        this.catalog = catalog;
        // Loading runs through the controller's background method; the stored catalog stays
        // available through getCatalog in the meantime.
        this.suggestionController.loadOnBackground(this.catalog);
    }

    /**
     * Atualiza adapter do Grid
     */
    public void updateGrid(){
        // Refreshes only the grid; the suggestion list and its adapter are left as they are.
        this.gridAdapter.notifyDataSetChanged();
    }

    public Catalog getCatalog() {
        return this.catalog;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is inflated again, so the new list and grid have no adapters until the two
        // lines below set them.
        setContentView(R.layout.activity_search);
        super.onConfigurationChanged(newConfig);
        this.expanableSearchList.setAdapter(adapter);
        this.productSuggestionGrid.setAdapter(gridAdapter);
        // Before the suggestions have come there is no label yet; updateUI sets it then.
        if (this.getProductSearchSuggestion() != null) {
            this.labelGridProducts.setText(this.getProductSearchSuggestion().getLabel());
        }
    }

}
