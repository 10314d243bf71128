/*
 * Row of the search suggestion list with two modes: a plain text suggestion, or a horizontal strip
 * of product cards that each open the product screen when tapped. Each bind overload sets the
 * visibility of the text, divider and strip itself, so one row can switch between modes.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.ProductActivity_;
import br.com.calvinia.activity.SearchSuggestionActivity;
import br.com.calvinia.rest.model.Suggestion;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_search_suggestion_child)
public class SearchSuggestionItemView extends LinearLayout {

    @ViewById
    TextView searchItemSuggestion;

    @ViewById
    View searchItemDivider;

    @ViewById
    LinearLayout layoutProductSuggestions;

    public SearchSuggestionItemView(Context context) {
        super(context);
    }

    /**
     * Text mode: hides the product strip and shows the name with its divider.
     */
    public void bind(Suggestion searchSuggestion) {
        this.layoutProductSuggestions.setVisibility(View.GONE);
        this.searchItemDivider.setVisibility(View.VISIBLE);
        this.searchItemSuggestion.setVisibility(View.VISIBLE);
        this.searchItemSuggestion.setText(searchSuggestion.getName());
    }

    /**
     * Each call replaces the cards of an earlier bind and hides the text row.
     */
    public void bind(List<Suggestion> suggestions, final SearchSuggestionActivity activity) {
        this.searchItemSuggestion.setVisibility(View.GONE);
        this.searchItemDivider.setVisibility(View.GONE);
        this.layoutProductSuggestions.removeAllViews();

        // With an empty list no card is added and the strip keeps whatever visibility it had
        // before.
        for (final Suggestion suggestion : suggestions) {
            CatalogGridItemView view = CatalogGridItemView_.build(activity);
            // Width 0 with weight 1 splits the strip's width evenly, so three cards get a third
            // each.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            view.setLayoutParams(param);
            this.layoutProductSuggestions.setVisibility(View.VISIBLE);
            this.layoutProductSuggestions.addView(view.bind(suggestion.toProdutVO()));

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each card opens the product for its own suggestion, because the listener
                    // captures that loop's suggestion.
                    ProductActivity_.intent(activity).product(suggestion.toProdutVO()).start();
                }
            });
        }

    }

    public TextView getSearchItemSuggestion() {
        return searchItemSuggestion;
    }
}
