/*
 * Holds the parameters a banner sends for its action and converts catalog parameters into a
 * Catalog. toCatalog turns the category id into a Category, always adds a sort-direction filter,
 * adds criteria and extra filters only when present, and passes lookup through unchanged. Banner
 * reads the sku, coupon and key fields directly for its product, coupon and static-page actions.
 */
package br.com.calvinia.rest.model;

import br.com.calvinia.utils.Catalog;
import br.com.calvinia.utils.CatalogFilter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogQueryParams implements Serializable {

    private static final long serialVersionUID = -827868331210148386L;

    @SerializedName("category")
    private String category;

    @SerializedName("criteria")
    private String criteria;

    @SerializedName("ascdsc")
    private String ascdsc;

    private String sku;

    private String coupon;

    private String key;

    @SerializedName("filters")
    private Filters filters;

    private String lookup;

    /**
     * The AscDsc filter is added even when ascdsc is null; the value that produces comes from
     * CatalogFilter.AscDsc.forString. fillFilterMap returns a Catalog, and the result replaces the
     * local reference, so it is the one returned.
     */
    public Catalog toCatalog() {
        Category parsedCategory = getParsedCategory();
        Catalog catalog = new Catalog(parsedCategory, lookup);
        catalog.addFilter(CatalogFilter.AscDsc.forString(ascdsc));
        if (criteria != null) {
            catalog.addFilter(CatalogFilter.Criteria.forString(criteria));
        }
        if (filters != null) {
            catalog = filters.fillFilterMap(catalog);
        }
        return catalog;
    }

    /**
     * Builds a Category that carries only the trimmed id. For example, " 42 " becomes "42". The
     * name and all other fields stay null. A null category gives null, which toCatalog passes to
     * Catalog as is.
     */
    public Category getParsedCategory() {
        Category parsedCategory;
        if (category == null) {
            parsedCategory = null;
        } else {
            parsedCategory = new Category();
            parsedCategory.setCategoryId(category.trim());
        }
        return parsedCategory;
    }

    /**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return the criteria
     */
    public String getCriteria() {
        return criteria;
    }

    /**
     * @param criteria the criteria to set
     */
    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    /**
     * @return the ascdsc
     */
    public String getAscdsc() {
        return ascdsc;
    }

    /**
     * @param ascdsc the ascdsc to set
     */
    public void setAscdsc(String ascdsc) {
        this.ascdsc = ascdsc;
    }


    public Filters getFilters() {
        return filters;
    }


    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    /**
     * Lists only category, criteria, ascdsc and filters; sku, coupon, key and lookup are left out.
     */
    @Override
    public String toString() {
        return "QueryParams [category=" + category + ", criteria=" + criteria
                + ", ascdsc=" + ascdsc + ", filters=" + filters + "]";
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
