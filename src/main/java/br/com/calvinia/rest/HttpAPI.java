/*
 * Declares Retrofit endpoints for catalog, search suggestion, home, brand, category, CMS,
 * postcode, wishlist and FAQ reads, all as synchronous GET calls. Rest binds this interface to the
 * adapter whose endpoint uses plain http and whose interceptor adds only the Accept and
 * client-identification headers, never the session token. Boxed Integer and String parameters may
 * be null, in which case Retrofit leaves that query parameter out of the URL, while int parameters
 * are always sent.
 */
package br.com.calvinia.rest;

import br.com.calvinia.rest.model.Address;
import br.com.calvinia.rest.model.BrandVO;
import br.com.calvinia.rest.model.BuildingBlock;
import br.com.calvinia.rest.model.Category;
import br.com.calvinia.rest.model.Faq;
import br.com.calvinia.rest.model.Home;
import br.com.calvinia.rest.model.ProductsResultVO;
import br.com.calvinia.rest.model.SearchSuggestion;
import br.com.calvinia.rest.model.WishListItem;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface HttpAPI {

    @GET("/catalog/")
    ProductsResultVO getProducts(@Query("lookup") String searchTerm,
                                 @Query("itemsPerPage") int itemsPerPage,
                                 @Query("page") Integer page,
                                 @Query("criteria") String criteria,
                                 @Query("ascdsc") String ascdsc,
                                 @Query("filters") String filters,
                                 @Query("refine") Integer refine);

    /**
     * categoryId fills the path segment. The remaining parameters mirror getProducts, so both
     * searches take the same paging, sort and filter values.
     */
    @GET("/catalog/category/{categoryId}")
    ProductsResultVO getProductsByCategory(@Path("categoryId") String categoryId,
                                           @Query("lookup") String lookup,
                                           @Query("itemsPerPage") int itemsPerPage,
                                           @Query("page") Integer page,
                                           @Query("criteria") String criteria,
                                           @Query("ascdsc") String ascdsc,
                                           @Query("filters") String filters,
                                           @Query("refine") Integer refine);

    /**
     * The parameter is named sku but is bound to the {path} placeholder, so its value becomes the
     * segment after /catalog/product/.
     */
    @GET("/catalog/product/{path}")
    ProductsResultVO getProduct(@Path("path") String sku);

    @GET("/catalog/suggestion/")
    List<SearchSuggestion> getSuggestions(@Query("lookup") String searchTerm);

    @GET("/home/")
    Home getHome(@Query("page") Integer page, @Query("itemsPerPage") Integer itemsPerPage,
                   @Query("type") String content);

    @GET("/brand/")
    BrandVO.BrandsHolder getBrands(@Query("itemsPerPage") int itemsPerPage,
                                   @Query("page") Integer page);

    @GET("/category/")
    List<Category> getCategories(@Query("max_deep") Integer maxDeep);

    /**
     * Returns a single Category for the given node and takes the same max_deep query as
     * getCategories.
     */
    @GET("/category/node/{categoryId}/")
    Category getCategory(@Path("categoryId") String categoryId,@Query("max_deep") Integer maxDeep);

    @GET("/cms/{promotionKey}")
    List<BuildingBlock> getPromotions(@Path("promotionKey") String promoKey);

    @GET("/address/postcode/{postcode}/")
    Address getAddressForPostalCode(@Path("postcode") String postcode);

    /**
     * The token travels here as a query parameter, unlike the header-based user token that
     * HttpsAPI uses.
     */
    @GET("/wishlist")
    WishListItem getWishlist(@Query("token") String token);

    @GET("/faq/")
    List<Faq> getFaq();
}
