/*
 * RelativeLayout that shows a label and a value from checkout_bottom_view. Its text views are
 * annotated for binding, and its only constructor takes attributes.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.checkout_bottom_view)
public class CheckoutBottomItemView extends RelativeLayout {

    @ViewById
    TextView customCheckoutItemLabel;

    @ViewById
    TextView customCheckoutItemValue;

    public CheckoutBottomItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

    /**
     * Sets both texts. Call it only after the annotated views have been bound.
     */
    public void bind(String label, String value){
        customCheckoutItemLabel.setText(label);
        customCheckoutItemValue.setText(value);
    }

}
