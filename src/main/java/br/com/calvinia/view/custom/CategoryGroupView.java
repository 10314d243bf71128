/*
 * Expandable group in the category list. bind sets the title and adds one clickable child row per
 * child category. A click on the header toggles the child list, or, for a category with no
 * children, opens that category's catalog. The view and colour fields are filled by
 * CategoryGroupView_.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CatalogActivity_;
import br.com.calvinia.rest.model.Category;
import br.com.calvinia.utils.Catalog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.category_item_group)
public class CategoryGroupView extends LinearLayout {

	private Category category;

	@ViewById
	LinearLayout categoryHeaderView;
	@ViewById
	TextView categoryTitleText;
	@ViewById
	ImageView expandableListArrow;
	@ViewById
	LinearLayout categorySubView;
	@ViewById
	View headerViewSeparator;

	@ColorRes
	int orange;
	@ColorRes
	int white;

	/**
	 * Open/closed state: true while the children are hidden, so the first header click opens the
	 * group; adjustImage flips it each time.
	 */
	boolean expandable = true;

	/**
	 * Kept from the constructor and used to start CatalogActivity_ from the click handlers.
	 */
	private Context context;

	public CategoryGroupView(Context context) {
		super(context);
		this.context = context;
	}

	public CategoryGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CategoryGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void bind(Category category, boolean showViewSeparator) {
		this.category = category;
		categoryTitleText.setText(category.getName());

		if (showViewSeparator) {
			headerViewSeparator.setVisibility(View.VISIBLE);
		}

		// Rows are appended to whatever categorySubView already holds; nothing is removed first.
		if (category.getChildren() != null) {

			for (final Category categoryChild : category.getChildren()) {

				CategoryChildItemView categoryChildItemView = CategoryChildItemView_.build(context);
				categoryChildItemView.bind(categoryChild);

				categoryChildItemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each child row opens the catalog for its own child category, wrapped in
						// a Catalog with a null second argument.
						CatalogActivity_.intent(CategoryGroupView.this.context).catalog(new Catalog(categoryChild, null)).start();
					}
				});

				categorySubView.addView(categoryChildItemView);
			}
		}
	}

	private void adjustImage() {

		// Collapsed to expanded: the arrow points down, the children show, and the header turns
		// orange with white text. The else branch reverses all four.
		if (expandable) {

			expandableListArrow.setImageResource(R.drawable.white_arrow_down);
			expandable = false;
			categorySubView.setVisibility(View.VISIBLE);
			categoryHeaderView.setBackgroundColor(getResources().getColor(R.color.orange));
			categoryTitleText.setTextColor(white);

		} else {

			expandableListArrow.setImageResource(R.drawable.arrow_help_right);
			expandable = true;
			categorySubView.setVisibility(View.GONE);
			categoryHeaderView.setBackgroundColor(white);
			categoryTitleText.setTextColor(orange);
		}
	}

	@Click(R.id.category_header_view)
	void imageClick() {
		// A null or empty child list leaves nothing to expand, so the header acts as a link to the
		// category's catalog instead.
		if ((category.getChildren() != null) && (!category.getChildren().isEmpty())) {
			adjustImage();
		} else {
			CatalogActivity_.intent(context).catalog(new Catalog(category, null)).start();
		}
	}
}
