/*
 * Shows a checkbox list for one catalog filter type, with an optional search field that narrows
 * the list as the user types. afterViews sets up the field from the filter type's search flag and
 * hands the adapter this fragment and the type. Each text change then swaps the field's icon and
 * passes the text to the adapter's Filter. clearFilter rebuilds the adapter's data from the same
 * fragment and type, and updateAdapter only asks the list to redraw.
 */
package br.com.calvinia.fragments;

import android.app.Fragment;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.adapters.filter.CheckboxListItemAdapter;
import br.com.calvinia.component.MaterialEditText;
import br.com.calvinia.fragments.api.FilterFragment;
import br.com.calvinia.utils.CatalogFilter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_checkbox_filter)
public class BaseStringFilterFragment extends Fragment implements FilterFragment{

    @ViewById(R.id.color_list) ListView listView;

    @ViewById(R.id.search_field) MaterialEditText search;

    @ViewById(R.id.separator_search) View separator;

    @FragmentArg boolean showAlphabet = false;

    @FragmentArg CatalogFilter.Filters filterType;

    @Bean CheckboxListItemAdapter adapter;

    private int badgeValue;

    /**
     * Requires filterType to be set as a fragment argument, because it is read before any view
     * work.
     */
    @AfterViews void afterViews(){
        if (filterType.isAllowSearch()){
            // Focus goes to the separator and is then cleared from the field, so the field starts
            // without focus while it is shown.
            separator.requestFocus();
            search.setVisibility(View.VISIBLE);
            // The hint appends the filter type's tab title, in lower case, to a fixed Portuguese
            // prefix.
            search.setHint("Busque pelo nome da " + filterType.tabTitle(getActivity()).toLowerCase());
            search.clearFocus();
            search.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On key down, Enter hides the soft keyboard from the window of whatever view
                    // has focus and consumes the key. Every other key, and the key-up, falls
                    // through with false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager inputManager = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        return true;
                    }
                    return false;
                }
            });
        }else{
            search.setVisibility(View.GONE);
        }
        // The adapter gets this fragment and the filter type before it is attached to the list.
        adapter.adjustData(BaseStringFilterFragment.this, filterType);
        listView.setAdapter(adapter);
    }

    /**
     * Runs on every text change of the search field, and the query for filtering is read back from
     * the TextView.
     */
    @TextChange(R.id.search_field) void writeSearch(CharSequence text, TextView textView, int before, int start, int count) {
        if(text.toString().length() > 0){
            // A new touch listener replaces the previous one on each non-empty change. Once the
            // text is empty the right drawable is gone, so the listener left in place returns
            // false and touches reach the field normally.
            search.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(search != null) {
                        final int DRAWABLE_RIGHT = 2;
                        // Only a finger lift counts. For a 300 px wide field with a 48 px close
                        // icon, any lift at x of 252 or more clears the field.
                        if(event.getAction() == MotionEvent.ACTION_UP) {
                            if(search.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                                // A tap counts as hitting the close icon when its X in the field
                                // falls within the icon's width from the field's right edge.
                                if(event.getX() >= (search.getWidth() - search.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()
                                )) {
                                    search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_9e9e9e, 0,0, 0);
                                    // Setting the text fires this text-change handler again with
                                    // empty text, which puts back the search icon and refilters
                                    // with an empty query.
                                    search.setText(null);
                                    search.clearFocus();
                                    InputMethodManager inputManager = (InputMethodManager)
                                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    // The field has just lost focus, so its own window token is
                                    // used: the activity may have no focused view now.
                                    inputManager.hideSoftInputFromWindow(search.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            });
            // Non-empty text shows a close icon on the right, and empty text shows the search icon
            // on the left.
            search.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_search_close, 0);
        }else{
            search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_9e9e9e, 0,0, 0);
        }
        filter(textView.getText().toString());
    }


    @Override
    public void updateAdapter() {
        // Skips the redraw while the adapter is still null.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    public CatalogFilter.Filters getFilterType() {
        return filterType;
    }


    /**
     * Filtering runs through the adapter's Android Filter, which may publish its results after
     * this call returns.
     */
    public void filter(String value){
        adapter.getFilter().filter(value);
    }

    /**
     * Restores the full data set by repeating the adjustData call from afterViews, then redraws.
     */
    public void clearFilter() {
        adapter.adjustData(BaseStringFilterFragment.this, filterType);
        adapter.notifyDataSetChanged();
    }


}
