package br.com.calvinia.rest.pci;

import br.com.calvinia.rest.model.CheckoutOrder;
import br.com.calvinia.rest.model.CheckoutResult;

import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

/**
 * Orders paid with card data (a new card's cc_* fields or a saved card's CVV) go to the PCI host,
 * so the card data never pass through the shop API.
 */
public interface PciApi {

    /**
     * Both tokens travel as headers and the order as the JSON body. A Retrofit call with a return
     * type is synchronous, so it must run off the main thread.
     */
    @POST("/checkout/order/")
    CheckoutResult sendCheckoutOrder(@Header("calvinia-api-user-token") String userToken,
                                     @Header("calvinia-cart-token") String cartToken,
                                     @Body CheckoutOrder checkoutOrder);

}
