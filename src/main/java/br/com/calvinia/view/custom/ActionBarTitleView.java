/*
 * Displays one title string in a relative layout. The title text view is filled in by the
 * underscore subclass once the layout is inflated, so bind works only after that.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.calvinia.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.actionbar_title)
public class ActionBarTitleView extends RelativeLayout {

	@ViewById
	TextView barTitle;

	public ActionBarTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ActionBarTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionBarTitleView(Context context) {
		super(context);
	}

	/**
	 * Returns this so the call can be chained after the view is built.
	 */
	public ActionBarTitleView bind(String title) {
		barTitle.setText(title);
		return this;
	}

}
