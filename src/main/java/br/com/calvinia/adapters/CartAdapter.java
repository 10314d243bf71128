package br.com.calvinia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.rest.model.CartItem;
import br.com.calvinia.view.custom.CartItemView;
import br.com.calvinia.view.custom.CartItemView_;
import br.com.calvinia.view.custom.SectionHeaderCartItemView;
import br.com.calvinia.view.custom.SectionHeaderCartItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Cart rows with one sticky header per supplier. The items come sorted by supplier priority, so
 * the priority is the section id; a cart without marketplace items gets empty headers.
 */
@EBean
public class CartAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    @RootContext
    Context context;

    private List<CartItem> cartItens = new ArrayList<CartItem>();

    private boolean headerSection = true;

    public void setCartItens(List<CartItem> cartItens) {
        this.cartItens = cartItens;
        notifyDataSetChanged();
    }

    public void setHeaderSection(boolean headerSection) {
        // No notify here. Set this before setCartItens so that refresh uses it.
        this.headerSection = headerSection;
    }

    @Override
    public int getCount() {
        return cartItens.size();
    }

    @Override
    public CartItem getItem(int position) {
        return cartItens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartItemView view = convertView == null ? CartItemView_.build(context) : (CartItemView) convertView;
        return view.bind(getItem(position));
    }

    @Override
    public long getHeaderId(int position) {
        // With sections off every row has id 0, so the list is one section. Suppliers of equal
        // priority share a section, and its header shows the name of that section's first item.
        return headerSection ? getItem(position).getSupplier().getPriority() : 0;
    }

    /**
     * The list needs a header view at every position, so without sections it gets an emptied one.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SectionHeaderCartItemView header = convertView == null
                ? SectionHeaderCartItemView_.build(context) : (SectionHeaderCartItemView) convertView;
        if (headerSection) {
            // Plural label when the supplier sells more than one item of this cart.
            header.bind(getItem(position).getSupplier().getName(), sectionSize(getHeaderId(position)) > 1);
        } else {
            // StickyListHeaders asks for a view anyway, so it gets an emptied one.
            header.removeViews();
        }
        return header;
    }

    /**
     * Counts rows sharing the id across the whole cart. With three items of priority 1 and two of
     * priority 2, section 1 has size 3 and gets the plural label.
     */
    private int sectionSize(long headerId) {
        int size = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getHeaderId(i) == headerId) size++;
        }
        return size;
    }
}
