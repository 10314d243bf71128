/*
 * Declares Retrofit endpoints for cart, customer account, order, checkout, address, wishlist and
 * saved-card calls. Rest binds it to the https adapter, whose interceptor already adds
 * calvinia-api-user-token from the stored session token when one exists. Methods that also take
 * that header as a parameter add the caller's value on top of it, so a request can carry the
 * header twice when both are set. The cart is identified separately through calvinia-cart-token,
 * which only the caller supplies.
 */
package br.com.calvinia.rest;

import br.com.calvinia.rest.model.Address;
import br.com.calvinia.rest.model.CartVO;
import br.com.calvinia.rest.model.Checkout;
import br.com.calvinia.rest.model.CheckoutBase;
import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.CheckoutResult;
import br.com.calvinia.rest.model.CreditCardVO;
import br.com.calvinia.rest.model.Customer;
import br.com.calvinia.rest.model.Login;
import br.com.calvinia.rest.model.LogoutVO;
import br.com.calvinia.rest.model.Order;
import br.com.calvinia.rest.model.WishListItem;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface HttpsAPI {

    @GET("/cart/")
    CartVO getCart(@Header("calvinia-cart-token") String cartToken);

    @POST("/customer/login/")
    Customer doLogin(@Body Login login);

    @POST("/customer/logout/")
    LogoutVO doLogout(@Header("calvinia-api-user-token") String userToken);

    @GET("/customer/")
    Customer loadUserInfo(@Header("calvinia-api-user-token") String userToken);

    @PUT("/customer/")
    Customer editUser(@Header("calvinia-api-user-token") String userToken,@Body Customer consumer);

    @POST("/customer/")
    Customer registerNewUser(@Body Customer customer);

    @GET("/customer/order/")
    List<Order> getOrders(@Header("calvinia-api-user-token") String userToken);

    @GET("/customer/order/{orderId}/")
    Order getOrder(@Header("calvinia-api-user-token") String userToken, @Path("orderId") String orderId);

    /**
     * The cart changes are GET requests with sku and quantity in the query string. RestHttpClient
     * therefore treats their responses like any other GET for ETag caching.
     */
    @GET("/cart/quantity/")
    CartVO changeCartItemQuantity(@Query("sku") String sku, @Query("quantity") int quantity,
                                  @Header("calvinia-cart-token") String cartToken);

    @GET("/cart/remove/")
    CartVO removeItemFromCart(@Query("sku") String sku,
                              @Header("calvinia-cart-token") String cartToken);

    @GET("/cart/add/")
    CartVO addItemToCart(@Query("sku") String sku,
                         @Header("calvinia-cart-token") String cartToken);

    /**
     * The checkout calls POST a body that the caller builds, and they send both the user token and
     * the cart token headers.
     */
    @POST("/checkout/calculator/")
    Checkout getCheckout(@Header("calvinia-api-user-token") String userToken,
                         @Header("calvinia-cart-token") String cartToken,
                         @Body CheckoutBase checkoutBase);

    @POST("/checkout/order/")
    CheckoutResult sendCheckoutOrder(@Header("calvinia-api-user-token") String userToken,
                                     @Header("calvinia-cart-token") String cartToken,
                                     @Body CheckoutOrder checkoutOrder);

    @GET("/customer/address/")
    List<Address> getAddress(@Header("calvinia-api-user-token") String userToken);

    /**
     * The address id is a String here but an Integer in updateAddress. Both are put into the path
     * the same way.
     */
    @DELETE("/customer/address/{id_customer_address}/")
    List<Address> removeAddress(@Header("calvinia-api-user-token") String userToken,
                                @Path("id_customer_address") String id_customer_address);

    @PUT("/customer/address/{addressid}/")
    List<Address> updateAddress(@Header("calvinia-api-user-token") String userToken,
                                @Path("addressid") Integer addressid, @Body Address address);

    @POST("/customer/address/")
    List<Address> sendAddress(@Header("calvinia-api-user-token") String userToken,
                              @Body Address address);

    /**
     * The wishlist calls take no token parameter, so they rely on the interceptor to add the user
     * token from the stored session.
     */
    @GET("/customer/wishlist/")
    List<WishListItem> getWishList();

    @DELETE("/customer/wishlist/{sku}/")
    List<WishListItem> removeWishList(@Path("sku") String sku);

    /**
     * This is a POST with no body: the product id and sku travel as query parameters.
     */
    @POST("/customer/wishlist/")
    List<WishListItem> addWishList(@Query("product_id") String productID,
                                   @Query("product_sku") String productSKU);

    @GET("/customer/creditcard/")
    List<CreditCardVO> getCreditCards(@Header("calvinia-api-user-token") String userToken);

    @DELETE("/customer/creditcard/{creditcardId}/")
    List<CreditCardVO> removeCreditCards(@Header("calvinia-api-user-token") String userToken, @Path ("creditcardId") String creditCardId);

}
