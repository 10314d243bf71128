/*
 * Reads the suggestion groups straight from SearchSuggestionActivity on every call, so counts and
 * items follow whatever list the activity holds when the list asks. Each group view expands its
 * own group as it is drawn, which keeps every group open. A product group draws all its
 * suggestions in one child view. Other groups draw one child per suggestion, and tapping one
 * searches that term: on tablets the activity's grid is renewed, otherwise the catalog screen is
 * started.
 */
package br.com.calvinia.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import br.com.calvinia.activity.CatalogActivity_;
import br.com.calvinia.activity.SearchSuggestionActivity;
import br.com.calvinia.rest.model.SearchSuggestion;
import br.com.calvinia.rest.model.Suggestion;
import br.com.calvinia.utils.Catalog;
import br.com.calvinia.view.custom.SearchSuggestionGroupView;
import br.com.calvinia.view.custom.SearchSuggestionGroupView_;
import br.com.calvinia.view.custom.SearchSuggestionItemView;
import br.com.calvinia.view.custom.SearchSuggestionItemView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Suggestion groups of the search screen, always expanded. A "product" group has a single child, a
 * strip of product cards; any other group has one text row per suggestion.
 */
@EBean
public class ExpanableSearchSuggestionAdapter extends BaseExpandableListAdapter {

    /**
     * Compared as TYPE_PRODUCT.equals(type), so a group with a null type counts as a text group.
     */
    private static final String TYPE_PRODUCT = "product";

    @RootContext
    SearchSuggestionActivity activity;

    private boolean isProductGroup(int groupPosition) {
        return TYPE_PRODUCT.equals(getGroup(groupPosition).getType());
    }

    @Override
    public int getGroupCount() {
        return activity.getSearchSuggestions().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a product group with five suggestions reports one child holding all five, while
        // a text group with five reports five.
        return isProductGroup(groupPosition) ? 1 : getGroup(groupPosition).getSuggestions().size();
    }

    @Override
    public SearchSuggestion getGroup(int groupPosition) {
        return activity.getSearchSuggestions().get(groupPosition);
    }

    @Override
    public Suggestion getChild(int groupPosition, int childPosition) {
        // Used for text groups. For a product group, getChildView takes the whole list instead of
        // calling this.
        return getGroup(groupPosition).getSuggestions().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Does nothing once the group is open.
        ((ExpandableListView) parent).expandGroup(groupPosition);
        // A new group view on every call; convertView is not reused.
        SearchSuggestionGroupView view = SearchSuggestionGroupView_.build(activity);
        view.bind(getGroup(groupPosition));
        return view;
    }

    /**
     * A new row each time.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SearchSuggestionItemView view = SearchSuggestionItemView_.build(activity);
        if (isProductGroup(groupPosition)) {
            // The single child gets the group's whole suggestion list, so childPosition plays no
            // part here.
            view.bind(getGroup(groupPosition).getSuggestions(), activity);
        } else {
            // final so that the click listener below can capture it.
            final Suggestion suggestion = getChild(groupPosition, childPosition);
            view.bind(suggestion);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A term is searched like the "see all" button: in place on tablets.
                    Catalog catalog = new Catalog(null, suggestion.getName());
                    if (activity.isTablet()) {
                        activity.renewGrid(catalog);
                    } else {
                        // On phones the term opens a new catalog screen on top of this one.
                        CatalogActivity_.intent(activity).catalog(catalog).start();
                    }
                }
            });
        }
        return view;
    }
}
