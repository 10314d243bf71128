/*
 * Puts full-width header rows above a GridView's items by replacing the adapter given to
 * setAdapter with a HeaderAdapter whenever headers exist. The wrapper adds headers.size() ×
 * columns cells before the wrapped items, shifting every position, id and enabled check by that
 * count. The first cell of each header row returns the header's container, which measures itself
 * to the grid's inner width; the row's other cells are invisible spacers as tall as the header.
 * The grid and the adapter share the headers list, so addHeaderView calls belong before
 * setAdapter.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items. Headers added after setAdapter show up
 * the next time an adapter is set.
 */
public class HeaderGridView extends GridView {

    /**
     * Containers are kept in the order they were added; header i occupies row i of the grid.
     */
    private final List<FrameLayout> headers = new ArrayList<FrameLayout>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // The grid lays the header out in the first column; its container takes the whole width.
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The grid's width minus its padding is used in place of the column width it was
                // given, so the header spans the whole row.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        container.addView(view);
        headers.add(container);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter, or a grid without headers, is passed straight through unwrapped.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    /**
     * Each header fills a row: the header at its first cell, then blank cells as tall as the
     * header, since the grid takes a row's height from its last cell.
     */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int columns() {
            // A column count below 1 is read as 1, so headerCells and the divisions in getView
            // never work with zero or a negative number.
            return Math.max(1, getNumColumns());
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns give 6 header cells, so the wrapped adapter's
            // item 0 sits at grid position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item, and getItemId gives them -1.
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // This is false because header cells report themselves disabled in isEnabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Only the wrapped adapter's types are counted, because header cells report
            // ITEM_VIEW_TYPE_IGNORE and are kept out of view recycling.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // position / columns picks the header row, and position % columns the cell in it: with
            // 3 columns, position 4 is cell 1 of header 1 and gets a blank.
            final FrameLayout header = headers.get(position / columns());
            if (position % columns() == 0) {
                // The same container object is returned each time its row is asked for.
                return header;
            }
            View blank = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The blank copies the header's last measured height, so the grid gives the
                    // row the header's height.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            // INVISIBLE keeps the blank's space in the row but draws nothing.
            blank.setVisibility(INVISIBLE);
            return blank;
        }

        // The grid watches the wrapped adapter, so its notifyDataSetChanged reaches the grid.
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
