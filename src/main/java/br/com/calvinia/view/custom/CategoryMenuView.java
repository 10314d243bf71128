/*
 * Row of the side drawer's category menu, bound by position. Row 0 without a category is the home
 * link, row 1 without a category shows the selected category and steps back up, and every other
 * row is a category. Navigation state is shared across rows in the hosting BaseActivity's
 * MenuDataHolder: a selected category, a depth counter and a current category. Clicks update that
 * holder and then either ask the activity's menu to reload its adapter or start HomeActivity_ or
 * CatalogActivity_.
 */
package br.com.calvinia.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calvinia.R;
import br.com.calvinia.activity.CatalogActivity_;
import br.com.calvinia.activity.HomeActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.activity.menu.MenuDataHolder;
import br.com.calvinia.controller.CategoryController;
import br.com.calvinia.rest.model.Category;
import br.com.calvinia.utils.Catalog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;

@EViewGroup(R.layout.drawer_menu_category_item)
public class CategoryMenuView extends LinearLayout {

    @ViewById
    TextView menuTitle;

    @StringRes
    String navigationHomeTitle;

    @DrawableRes(R.drawable.img_back_1)
    Drawable backImageHome;
    @DrawableRes(R.drawable.img_back_2)
    Drawable arrowWhite;

    @ColorRes
    int menuTextColor;
    @ColorRes
    int white;

    @Bean
    CategoryController catController;

    /**
     * Set in afterViews; used by bindCategoryTitle and by every click handler.
     */
    private BaseActivity context;

    public CategoryMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CategoryMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryMenuView(Context context) {
        super(context);
    }

    @AfterViews
    void afterViews() {
        // The cast throws ClassCastException unless the view sits in a BaseActivity.
        this.context = ((BaseActivity) getContext());
    }

    public CategoryMenuView bind(int position, Category category) {

        // A null category at position 0 or 1 selects a fixed row; any other case goes to
        // bindCategory, which reads the name, so it needs a non-null category.
        if (position == 0 && category == null) {
            bindHomeItem();
        } else if (position == 1 && category == null) {
            bindCategoryTitle();
        } else {
            bindCategory(category);
        }

        return this;
    }

    private void bindPreviousCategoryTitle(Category category) {
        setBackgroundResource(R.drawable.menu_black_gradient);
        menuTitle.setCompoundDrawablesWithIntrinsicBounds(arrowWhite, null, null, null);

        final Category parentCategory = context.getHolder().getSelectedCategory().getParentCategory();

        menuTitle.setTextColor(white);
        menuTitle.setText(parentCategory.getName());

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                context.getHolder().decrementDepth();
                context.getHolder().setSelectedCategory(parentCategory);
                context.getMenu().changeAdapterToCategories();
            }
        });
    }

    private void bindCategory(final Category category) {
        setBackgroundResource(R.drawable.subcategories_divider);
        menuTitle.setTextColor(menuTextColor);
        menuTitle.setText(category.getName());

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                MenuDataHolder holder = context.getHolder();

                // When isNode is true the menu goes one level deeper: the current selection
                // becomes the category's parent, depth goes up, and the adapter is rebuilt for the
                // new selection. Otherwise the category is recorded as the current one and its
                // catalog opens, with depth left unchanged.
                if (category.isNode()) {
                    category.setParentCategory(holder.getSelectedCategory());
                    holder.incrementDepth();
                    holder.setSelectedCategory(category);
                    context.getMenu().changeAdapterToCategories();
                } else {
                    category.setParentCategory(holder.getSelectedCategory());
                    holder.setCurrentcategory(category);
                    CatalogActivity_.intent(context).catalog(new Catalog(category, null)).start();
                }
            }
        });
    }

    private void bindCategoryTitle() {

        setBackgroundResource(R.color.orange);
        menuTitle.setCompoundDrawablesWithIntrinsicBounds(arrowWhite, null, null, null);
        menuTitle.setTextColor(white);
        // Requires a non-null selected category in the holder.
        menuTitle.setText(context.getHolder().getSelectedCategory().getName());

        // The parent is captured at bind time, so a click returns to the parent that held when the
        // row was drawn. A null parent means the selection was at the top level, so the click
        // falls back to updateAdapter instead of a category list.
        final Category parentCategory = context.getHolder().getSelectedCategory().getParentCategory();

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                context.getHolder().decrementDepth();
                context.getHolder().setSelectedCategory(parentCategory);

                if (parentCategory != null) {
                    context.getMenu().changeAdapterToCategories();
                } else {
                    context.getMenu().updateAdapter();
                }
            }
        });
    }

    private void bindHomeItem() {
        menuTitle.setTextColor(white);
        menuTitle.setText(navigationHomeTitle);
        setBackgroundResource(R.drawable.menu_black_gradient);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is cleared before leaving, so the menu's next adapter load starts
                // without a selected category; closeMenu(true) is set on the HomeActivity_ intent
                // builder.
                context.getHolder().setSelectedCategory(null);

                HomeActivity_.intent(context).closeMenu(true).start();
            }
        });
    }
}
