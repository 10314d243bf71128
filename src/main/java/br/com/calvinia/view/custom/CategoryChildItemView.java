/*
 * Single row in a category's child list: bind shows the category name in categoryText. The text
 * view is assigned by CategoryChildItemView_, so an instance must come from one of its build
 * methods before bind is called.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.rest.model.Category;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.category_item_view)
public class CategoryChildItemView extends LinearLayout {

	@ViewById
	TextView categoryText;

	public CategoryChildItemView(Context context) {
		super(context);
	}

	public CategoryChildItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryChildItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void bind(Category category) {
		categoryText.setText(category.getName());
	}
}
