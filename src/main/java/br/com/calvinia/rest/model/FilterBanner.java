/*
 * Represents one home-screen filter tab with its banners and paging state. loadMoreBanners fetches
 * the current page for this filter id, copies hasMore from the matching filter in the reply, and
 * moves to the next page only when more remain. It returns the reply's filters but does not add
 * their banners here; addBanners does that.
 */
package br.com.calvinia.rest.model;

import br.com.calvinia.rest.HttpAPI;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterBanner implements Serializable {

    public static final int ITEMS_PER_PAGE_DEFAULT = 15;

    private String id;

    private String label;

    private boolean selected;

    @SerializedName("has_more")
    private boolean hasMore;

    private List<Banner> banners;

    /**
     * Starts at 1, so the first loadMoreBanners call requests page 1.
     */
    private int page = 1;

    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getLabel() {
        return label;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public boolean isSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public List<Banner> getBanners() {
        return banners;
    }


    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    /**
     * Creates the list lazily on first use and appends in order; a null argument throws.
     */
    public void addBanners(List<Banner> banners) {
        if (this.banners == null) {
            this.banners = new ArrayList<>();
        }
        this.banners.addAll(banners);
    }

    public List<FilterBanner> loadMoreBanners(HttpAPI httpApi) {
        Home home = httpApi.getHome(page, ITEMS_PER_PAGE_DEFAULT, id);
        List<FilterBanner> filterBanners = adjustFilter(home);
        if (hasMore) {
            nextPage();
        }
        return filterBanners;
    }

    /**
     * Post-increment returns the page before advancing: with page 1 it returns 1 and leaves 2.
     */
    public int nextPage() {
        return page++;
    }

    /**
     * When no filter in the reply has this id, hasMore keeps its previous value.
     */
    private List<FilterBanner> adjustFilter(Home home) {

        for (FilterBanner f : home.getFilters()) {
            if (f.getId().equals(this.id)) {
                this.hasMore = f.hasMore();
                break;
            }
        }

        return home.getFilters();
    }


}
