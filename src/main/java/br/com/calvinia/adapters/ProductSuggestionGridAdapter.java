/*
 * Keeps its own product list and refills it from the search activity each time
 * notifyDataSetChanged is called. Each product is shown as a grid cell that opens the product
 * screen when tapped. The activity's catalog takes priority over its suggestions; with neither,
 * the grid is empty.
 */
package br.com.calvinia.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.activity.ProductActivity_;
import br.com.calvinia.activity.SearchSuggestionActivity;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.rest.model.Suggestion;
import br.com.calvinia.view.custom.CatalogGridItemView;
import br.com.calvinia.view.custom.CatalogGridItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Tablet product grid of the search screen: the products of the grid's catalog once one is
 * loaded, otherwise the suggested products. The list is rebuilt when the activity notifies.
 */
@EBean
public class ProductSuggestionGridAdapter extends BaseAdapter {

    @RootContext
    SearchSuggestionActivity activity;

    /**
     * Owned here and rebuilt only in notifyDataSetChanged, so it stays stale until the activity
     * notifies.
     */
    private final List<ProductVO> products = new ArrayList<ProductVO>();

    @Override
    public void notifyDataSetChanged() {
        // Cleared first so a refill never keeps products from an earlier catalog or search.
        products.clear();
        if (activity.getCatalog() != null) {
            products.addAll(activity.getCatalog().getProducts());
        } else if (activity.getProductSearchSuggestion() != null) {
            for (Suggestion suggestion : activity.getProductSearchSuggestion().getSuggestions()) {
                // Each suggestion is converted to a product so that both sources share one cell
                // type.
                products.add(suggestion.toProdutVO());
            }
        }
        // Called after the refill so the grid reads the new count.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public ProductVO getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CatalogGridItemView view = convertView == null ? CatalogGridItemView_.build(activity) : (CatalogGridItemView) convertView;
        final ProductVO product = getItem(position);
        // A new listener is set on every bind, so a recycled cell opens the product it now shows
        // rather than the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductActivity_.intent(activity).product(product).start();
            }
        });
        return view.bind(product);
    }
}
