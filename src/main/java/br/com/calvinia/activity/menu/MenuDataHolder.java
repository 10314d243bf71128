package br.com.calvinia.activity.menu;

import br.com.calvinia.rest.model.Category;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Drawer state shared by every activity: the loaded category tree, the category being browsed and
 * how deep the drawer is in the tree (0 is the main menu).
 */
@EBean(scope = EBean.Scope.Singleton)
public class MenuDataHolder {

    private List<Category> categories;

    private Category selectedCategory;

    private Category currentcategory;

    /**
     * Nothing bounds this counter. Increments and decrements must stay paired, and setDepth(0)
     * returns to the main menu.
     */
    private int depth;

    /**
     * True when a top-level category has this name.
     */
    public boolean containsCategory(String name) {
        return findCategory(name) != null;
    }

    public void selectCategory(String name) {
        selectedCategory = findCategory(name);
    }

    private Category findCategory(String name) {
        // Before categories load every lookup is null. containsCategory is then false and
        // selectCategory clears the selection.
        if (categories != null) {
            for (Category category : categories) {
                // This is an exact, case-sensitive match on top-level names only. With duplicate
                // names the first one wins.
                if (category.getName().equals(name)) {
                    return category;
                }
            }
        }
        return null;
    }

    public void incrementDepth() {
        depth++;
    }

    public void decrementDepth() {
        depth--;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public Category getSelectedCategory() {
        return selectedCategory;
    }

    public void setSelectedCategory(Category selectedCategory) {
        this.selectedCategory = selectedCategory;
    }

    public void setCurrentcategory(Category currentcategory) {
        this.currentcategory = currentcategory;
    }
}
