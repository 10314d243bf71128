package br.com.calvinia.controller;

import br.com.calvinia.activity.SearchSuggestionActivity;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.rest.model.SearchSuggestion;
import br.com.calvinia.rest.model.Suggestion;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Suggestions for a search, and the product grid that tablets show beside them (a catalog load).
 */
@EBean
public class SearchSuggestionController extends CatalogController {

    private static final String PRODUCT_TYPE = "product";

    @Background
    public void loadSearchSuggestion(final String searchQuery) {
        activity.executeRetriable(new BaseActivity.Retriable() {
            @Override
            public void doWork() {
                updateSuggestions(http().getSuggestions(searchQuery));
            }
        });
    }

    /**
     * The product group is kept apart; on tablets it fills the grid instead of the list. The screen
     * reads it on every update, so an answer without one hands on an empty group.
     */
    @UiThread
    void updateSuggestions(List<SearchSuggestion> suggestions) {
        SearchSuggestionActivity suggestionActivity = (SearchSuggestionActivity) activity;
        // Set before the loop, so a product group from the previous search never stays on screen.
        // A product group in this answer replaces it.
        SearchSuggestion products = new SearchSuggestion();
        products.setType(PRODUCT_TYPE);
        products.setSuggestions(new ArrayList<Suggestion>());
        suggestionActivity.setProductSearchSuggestions(products);
        for (SearchSuggestion suggestion : suggestions) {
            // Constant first, so a suggestion with a null type does not throw.
            if (PRODUCT_TYPE.equals(suggestion.getType())) {
                suggestionActivity.setProductSearchSuggestions(suggestion);
                if (activity.isTablet()) {
                    // Removes from the caller's list while iterating. The break right after must
                    // stay, or the next loop step can throw ConcurrentModificationException.
                    suggestions.remove(suggestion);
                }
                // Only the first product group is used.
                break;
            }
        }
        suggestionActivity.updateUI(suggestions);
    }

    /**
     * Runs on the UI thread like the method it overrides.
     */
    @Override
    void updateCatalog() {
        ((SearchSuggestionActivity) activity).updateGrid();
    }
}
