package br.com.calvinia.rest.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of catalog results: the products, the total count over all pages, the filters that
 * can refine them and any campaign banners. error is true when the search itself failed. The
 * product endpoint answers with the one product in products.
 */
public class ProductsResultVO extends GenericVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ProductVO> products;

    /**
     * Integer rather than int, so it stays null when the response does not send it; null is not
     * the same as a count of 0.
     */
    private Integer total;

    private List<ProductFilter> filters;

    private List<Banner> campaigns;

    /**
     * A primitive, so it reads false unless the response sets it.
     */
    private boolean error;

    /**
     * A null list and an empty list both count as no banners, so callers need no null check of
     * their own.
     */
    public boolean containsBannerCampaign() {
        return campaigns != null && !campaigns.isEmpty();
    }

    public List<ProductVO> getProducts() {
        return products;
    }

    public void setProducts(List<ProductVO> products) {
        this.products = products;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ProductFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<ProductFilter> filters) {
        this.filters = filters;
    }

    public List<Banner> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<Banner> campaigns) {
        this.campaigns = campaigns;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
