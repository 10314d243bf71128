/*
 * Shows one attribute as a label and value pair. bind fills both text views, which the underscore
 * subclass looks up after inflation and which must be set before bind runs.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.AttributeSetVO;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.attributeset_item)
public class AttributeSetView extends LinearLayout {

	@ViewById
	TextView value;

	@ViewById
	TextView label;

	public AttributeSetView(Context context) {
		super(context);
	}

	public AttributeSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns this for chaining after build.
	 */
	public AttributeSetView bind(AttributeSetVO attributeSet) {
		label.setText(attributeSet.getLabel());
		value.setText(attributeSet.getValue());

		return this;
	}

}
