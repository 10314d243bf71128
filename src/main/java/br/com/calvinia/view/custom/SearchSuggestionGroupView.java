/*
 * Header row of the search suggestion list showing a suggestion group's label; bind needs
 * searchSectionGroup, which is filled only after the layout is inflated.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.SearchSuggestion;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_search_suggestion_group)
public class SearchSuggestionGroupView extends LinearLayout {

    @ViewById
    TextView searchSectionGroup;

    public SearchSuggestionGroupView(Context context) {
        super(context);
    }

    public void bind(SearchSuggestion searchSuggestion) {
        this.searchSectionGroup.setText(searchSuggestion.getLabel());
    }
}
