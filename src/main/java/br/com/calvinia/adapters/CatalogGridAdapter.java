package br.com.calvinia.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.activity.CatalogActivity;
import br.com.calvinia.rest.model.ProductVO;
import br.com.calvinia.view.custom.CatalogGridItemView;
import br.com.calvinia.view.custom.CatalogGridItemView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Product cells of the catalog grid, read from the activity's current catalog, which grows page by
 * page and is replaced on a new search; the activity notifies after each load.
 */
@EBean
public class CatalogGridAdapter extends BaseAdapter {

    @RootContext
    CatalogActivity activity;

    @Override
    public int getCount() {
        // Read anew on every call, so a replaced catalog is picked up. The activity must still
        // notify after changing it.
        return activity.getCatalog().getProducts().size();
    }

    @Override
    public ProductVO getItem(int position) {
        return activity.getCatalog().getProducts().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are bound again to the product at this position.
        CatalogGridItemView view = convertView == null ? CatalogGridItemView_.build(activity) : (CatalogGridItemView) convertView;
        return view.bind(getItem(position));
    }
}
