/*
 * One row of the address bottom sheet: `bind` writes the address name and its formatted street
 * string into the two text views that `BottomSheetAddressItemView_` looks up after inflation.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.Address;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_bottom_sheet_address)
public class BottomSheetAddressItemView extends LinearLayout{

    @ViewById
    TextView addressName;

    @ViewById
    TextView addressStreet;

    public BottomSheetAddressItemView(Context context) {
        super(context);
    }

    public BottomSheetAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BottomSheetAddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text views are null until inflation has run, so call this only on an instance from
     * `BottomSheetAddressItemView_.build` or XML inflation.
     */
    public void bind(Address address) {
        addressName.setText(address.getName());
        addressStreet.setText(address.createAddressString());
    }
}
