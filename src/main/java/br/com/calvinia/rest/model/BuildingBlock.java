package br.com.calvinia.rest.model;

import java.io.Serializable;
import java.util.List;

/**
 * One block of a CMS promotion page. type is "category", "slider", "grid" or "banner"; a category
 * block fills categories, slider and grid fill products, banner fills banner.
 */
public class BuildingBlock implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Check type before reading: only the member matching it is filled, so the other two are null.
     */
    private String type;

    private Banner banner;

    private List<Category> categories;

    /**
     * Shared by slider and grid blocks; the block type alone tells them apart.
     */
    private List<ProductVO> products;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<ProductVO> getProducts() {
        return products;
    }

    public void setProducts(List<ProductVO> products) {
        this.products = products;
    }
}
