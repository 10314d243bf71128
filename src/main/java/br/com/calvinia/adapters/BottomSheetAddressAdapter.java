/*
 * Backs the bottom sheet's list with Address items. Each row is a BottomSheetAddressItemView,
 * built when none is recycled and rebound to the address at its position. setAddresses swaps the
 * whole list and notifies the list so it redraws.
 */
package br.com.calvinia.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.calvinia.rest.model.Address;
import br.com.calvinia.view.custom.BottomSheetAddressItemView;
import br.com.calvinia.view.custom.BottomSheetAddressItemView_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Addresses offered in the bottom sheet; the item is the Address, as the sheet's item click expects.
 */
@EBean
public class BottomSheetAddressAdapter extends BaseAdapter {

    @RootContext
    Context context;

    /**
     * Starts empty, so getCount is 0 until addresses are set.
     */
    private List<Address> addresses = new ArrayList<Address>();

    public void setAddresses(List<Address> addresses) {
        // The given list is held, not copied, and must not be null because getCount reads its
        // size.
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Address getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BottomSheetAddressItemView view = convertView == null
                ? BottomSheetAddressItemView_.build(context) : (BottomSheetAddressItemView) convertView;
        view.bind(getItem(position));
        return view;
    }
}
