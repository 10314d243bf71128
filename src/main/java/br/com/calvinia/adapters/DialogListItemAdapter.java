/*
 * Supplies text rows for list dialogs from a list of strings, inflating the platform's single-line
 * list item layout. The color and gravity set on the adapter are applied on every bind, so set
 * them before the list is shown.
 */
package br.com.calvinia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

/**
 * Text rows of a list dialog; a text color or gravity of 0 keeps the row layout's own.
 */
@EBean
public class DialogListItemAdapter extends BaseAdapter {

    @SystemService
    LayoutInflater inflater;

    private List<String> listData = new ArrayList<String>();
    /**
     * 0, the int default, means "not set" for both fields. For gravity, 0 is also
     * Gravity.NO_GRAVITY.
     */
    private int textColor;
    private int gravity;

    public void setListData(List<String> listData) {
        // The list is held, not copied, and the notify makes the list redraw with it.
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public String getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast works because the root view of simple_list_item_1 is a TextView; a recycled row
        // is reused as is.
        TextView view = (TextView) (convertView == null
                ? inflater.inflate(android.R.layout.simple_list_item_1, parent, false) : convertView);
        view.setText(getItem(position));
        // A recycled row keeps any color from an earlier bind. Every row gets the same value, so
        // the rows stay alike.
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
        if (gravity != 0) {
            view.setGravity(gravity);
        }
        return view;
    }
}
