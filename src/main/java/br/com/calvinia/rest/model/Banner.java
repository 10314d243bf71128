/*
 * Maps one banner from JSON through Gson and turns a tap on it into an app action. resolverBanner
 * compares the "type" string with the wire values kept in BannerType and then opens a catalog,
 * opens a product page, copies a coupon to the clipboard or opens a promotion page. Every branch
 * reads its arguments from getQueryParams, which takes "query_params" when present and "params"
 * otherwise. ListOfBanners wraps a list of banners for a response that holds them under a
 * "banners" key.
 */
package br.com.calvinia.rest.model;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.widget.Toast;

import br.com.calvinia.R;
import br.com.calvinia.activity.CatalogActivity;
import br.com.calvinia.activity.CatalogActivity_;
import br.com.calvinia.activity.ProductActivity_;
import br.com.calvinia.activity.PromotionActivity_;
import br.com.calvinia.activity.api.BaseActivity;
import br.com.calvinia.utils.Catalog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Banner implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant keeps the exact string the server sends in "type". Matching uses equals, so it
     * is case-sensitive: "Catalog" matches no constant. NO_ACTION is never compared, so
     * "no-action" falls through every branch in resolverBanner.
     */
    private enum BannerType {
        PRODUCT("product"),
        CATALOG("catalog"),
        COUPON("coupon"),
        STATIC_PAGE("staticpage"),
        NO_ACTION("no-action");

        private String type;

        BannerType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    @SerializedName("catalog_url")
    private String catalogUrl;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("catalog_title")
    private String catalogTitle;

    @SerializedName("query_params")
    private CatalogQueryParams queryParams;

    @SerializedName("params")
    private CatalogQueryParams params;

    /**
     * Raw type string from the server; resolverBanner compares it with BannerType values and never
     * converts it to the enum.
     */
    @SerializedName("type")
    private String type; // Product, Catalog, Coupon, NoAction & StaticPage

    @SerializedName("shape")
    private String shape;

    public String getCatalogUrl() {
        return catalogUrl;
    }

    public void setCatalogUrl(String catalogUrl) {
        this.catalogUrl = catalogUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public void setCatalogTitle(String catalogTitle) {
        this.catalogTitle = catalogTitle;
    }

    public CatalogQueryParams getQueryParams() {
        // Falls back to the "params" object when "query_params" was absent, so callers read one
        // source whichever key the server used. Returns null only when both keys were missing.
        return queryParams == null ? getParams() : queryParams;
    }

    public void setQueryParams(CatalogQueryParams queryParams) {
        this.queryParams = queryParams;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public CatalogQueryParams getParams() {
        return params;
    }

    public void setParams(CatalogQueryParams params) {
        this.params = params;
    }

    /**
     * Tracking runs for any non-null type, including "no-action" and unknown strings, which then
     * trigger nothing else. A null type skips tracking as well as navigation. The action argument
     * is passed only to tracking.
     */
    public void resolverBanner(BaseActivity activity, String action) {
        if (type != null) {
            activity.track().openBanner(catalogTitle, action);

            if (BannerType.CATALOG.getType().equals(type)) {
                // When a catalog screen is already showing, it reloads itself instead of starting
                // another catalog activity on top of it.
                if (activity instanceof CatalogActivity) {
                    ((CatalogActivity) activity).loadCatalogOnCampaing();
                } else {
                    Catalog catalog = getQueryParams().toCatalog();
                    CatalogActivity_.intent(activity).catalog(catalog).start();
                }
            } else if (BannerType.PRODUCT.getType().equals(type) && getQueryParams().getSku() != null) {
                ProductActivity_.intent(activity).product(new ProductVO(getQueryParams().getSku())).start();
            } else if (BannerType.COUPON.getType().equals(type)) {
                // The clip is stored with the label "coupon" and holds the raw coupon text; the
                // long toast confirms the copy.
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("coupon", getQueryParams().getCoupon());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, activity.getResources().getString(R.string.copy_banner_coupon), Toast.LENGTH_LONG).show();
            } else if (BannerType.STATIC_PAGE.getType().equals(type)) {
                PromotionActivity_.intent(activity).keyPromotion(getQueryParams().getKey()).start();
            }
        }
    }


    /**
     * Holder for a JSON body with a "banners" array; Gson fills it through the default field name.
     */
    public static class ListOfBanners implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<Banner> banners;

        public List<Banner> getBanners() {
            return banners;
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }

    }

}
