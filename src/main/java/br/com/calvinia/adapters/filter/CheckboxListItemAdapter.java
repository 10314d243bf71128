/*
 * Backs a list of checkable filter values for one catalog filter type, keeping each box in step
 * with the activity's filter map. adjustData must run before the list is shown: it stores the
 * filter type, loads that filter's values and, when the filter shows an alphabet, sorts them and
 * records the first row of each starting letter. getView sets each row's checked state from the
 * filter map and shows a letter header only on those first rows. Checking or unchecking a box adds
 * or removes the value's label in the filter map and refreshes the badge. getFilter narrows the
 * rows to values containing typed text and rebuilds the letter positions for the narrowed list.
 */
package br.com.calvinia.adapters.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.FilterActivity;
import br.com.calvinia.fragments.BaseStringFilterFragment;
import br.com.calvinia.rest.model.ProductFilter;
import br.com.calvinia.utils.CatalogFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean
public class CheckboxListItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, Filterable {
	@RootContext
	FilterActivity activity;

	@SystemService
	LayoutInflater inflater;

	private List<String> data = new ArrayList<String>();
	private BaseStringFilterFragment fragment;
	private CatalogFilter.Filters filterType;
	/**
	 * Maps each starting character to the index of the first row in data that begins with it; only
	 * set while showAlphabet is true.
	 */
	private Map<Character, Integer> alphabetPositions;
	private boolean showAlphabet = false;
	private ProductFilter productFilter;

	/**
	 * The box checked most recently when the filter type takes a single value, kept so it can be
	 * unchecked when another box is checked.
	 */
	private CompoundButton lastClicked;

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	/**
	 * Holds the title and checkbox views of a row
	 */
    private class ViewHolder {
		private TextView titleView;
        private CheckBox checkbox;
    }

	/**
	 * Inflates view from layout 'filter_checkbox_element'
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the holder is stored as the tag
		// so a recycled view skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.filter_checkbox_element, null);

			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.filter_string_item_title);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.filter_string_item_checkbox);
            // The adapter listens to every row's checkbox and identifies the value by the checkbox
            // text, not by position.
            holder.checkbox.setOnCheckedChangeListener(this);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String item = getItem(position);

		adjustCheckbox(holder, item);
		return adjustAlphabet(position, convertView, holder, item);

	}

	/**
	 * Triggered oncheck state changes
	 */
	@Override
	public void onCheckedChanged(CompoundButton checkbox, boolean selected) {
        // For a single-value filter the previous box is unchecked first; that call re-enters this
        // method with selected false and removes the old value from the filter map before the new
        // one is added.
        if(!filterType.allowMultipleValues()) {
            if(lastClicked != null) lastClicked.setChecked(false);
            lastClicked = checkbox;
        }

        // The filter map stores labels, so the displayed value goes through labelForValue before
        // it is added or removed.
        final String filterValue = checkbox.getText().toString();

        if(selected) {
			activity.getFilterMap().addValue(filterType, productFilter.labelForValue(filterValue));
		} else {
			activity.getFilterMap().removeValue(filterType, productFilter.labelForValue(filterValue));
		}
        activity.updateBadge(filterType);
    }

	/**
	 * Configure a checkbox' label and state
	 * @param holder
	 * @param value
	 * @return the filter label for the value
     */
    private String adjustCheckbox(ViewHolder holder, final String value) {
		holder.checkbox.setText(value);
		String label = productFilter.labelForValue(value);
		// Checked state is read from the filter map, so a recycled row shows the state of its new
		// value rather than that of the value it showed before.
		holder.checkbox.setChecked(activity.getFilterMap().contains(filterType, label));
        activity.updateBadge(filterType);
		return label;
	}

	private View adjustAlphabet(int position, View convertView, ViewHolder holder, String item) {
		if(!showAlphabet) {
			holder.titleView.setVisibility(View.GONE);
		} else {
			final Character firstChar = item.charAt(0);
			// The header appears only on the row whose index is stored for its letter; every other
			// row with that letter hides it.
			if(alphabetPositions.get(firstChar).equals(position)){
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(firstChar.toString());
			} else{
				holder.titleView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Define data items, sort if necessary
	 * @param fragment
     */
	public void adjustData(BaseStringFilterFragment fragment, CatalogFilter.Filters filterType) {
		this.fragment = fragment;
		this.filterType = filterType;
		productFilter = activity.getCatalog().getFilterByType(this.filterType.queryKey());
		// data is cleared and refilled in place rather than replaced with a new list.
		data.clear();
		data.addAll(productFilter.getDataFor(filterType));
		showAlphabet = this.productFilter.showAlphabet();

		if(showAlphabet){
			Collections.sort(data);
			alphabetPositions = new HashMap<>();
			for(int i = 0; i < data.size(); i++){
				Character firstChar = data.get(i).charAt(0);
				// Only the first index per character is kept: for sorted ["Amarelo", "Azul",
				// "Branco"] the map becomes A→0, B→2, so headers show on rows 0 and 2.
				if(!alphabetPositions.containsKey(firstChar))
					alphabetPositions.put(firstChar, i);
			}
		}
	}

	/**
     * The filter that keeps only the data items
     * containing the typed text
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                final List<String> filteredList = new ArrayList<String>();

                // Re fetch data for each search into a list of its own: this runs on a worker
                // thread, while data belongs to the list on the UI thread
                final List<String> all = productFilter.getDataFor(filterType);
                // Sorting here as adjustData does keeps filtered rows in the same order and
                // grouped by letter.
                if(showAlphabet) Collections.sort(all);

                for (String value : all) {
                    // Both sides are uppercased, so matching ignores case: typing "zu" keeps
                    // "Azul".
                    if(value.toUpperCase().contains(String.valueOf(constraint).toUpperCase())) {
                        filteredList.add(value);
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list replaces data, and each letter's header moves to its first
                // row in that list.
                data = (List<String>) results.values;
                if(showAlphabet) {
                    alphabetPositions = new HashMap<>();
                    // Walking from the last row down lets each earlier index overwrite a later
                    // one, so each letter ends at its first row: for ["Amarelo", "Azul"] A is set
                    // to 1, then to 0.
                    for(int i = data.size() - 1; i >= 0; i--) alphabetPositions.put(data.get(i).charAt(0), i);
                }
                // Redrawing makes getView reapply check states and headers for the new rows.
                notifyDataSetChanged();
            }
        };
    }

}
