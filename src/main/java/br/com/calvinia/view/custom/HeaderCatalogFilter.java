/*
 * Header that shows a catalog item count in one TextView. The count comes either from a string the
 * caller passes to bind, or from the Catalog given to setCatalog when adjustTotalItemCount is
 * called.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.utils.Catalog;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup (R.layout.header_catalog_filter)
public class HeaderCatalogFilter extends RelativeLayout {
	@ViewById
	TextView catalogCategorySizeFilter;
	private Catalog catalog;

	public HeaderCatalogFilter(Context context) {
		super(context);
	}

	public HeaderCatalogFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderCatalogFilter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void bind(String categorySize) {
		catalogCategorySizeFilter.setText(categorySize);
	}

    public void adjustTotalItemCount() {
        // setCatalog must have been called first. A null total shows "0"; otherwise the total's
        // toString value is shown.
        if(catalog.totalItemCount() == null){
            catalogCategorySizeFilter.setText("0");
        } else {
            catalogCategorySizeFilter.setText(catalog.totalItemCount().toString());
        }
    }

	public void setCatalog(Catalog catalog) {
		this.catalog = catalog;
	}
}
