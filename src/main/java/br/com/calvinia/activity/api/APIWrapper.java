package br.com.calvinia.activity.api;

import br.com.calvinia.rest.HttpAPI;
import br.com.calvinia.rest.HttpsAPI;

import java.io.Serializable;

/**
 * An activity can contain a custom implementation of HttpsAPI and/or HttpAPI.
 * So this interface is used to extract an HttpsAPI and an HttpAPI.
 *
 */
public interface APIWrapper extends Serializable{
	
	/**
	 * Either getter may return null; BaseActivity.adjustRest then keeps the default client for
	 * that protocol.
	 */
	HttpAPI getHttpAPI();
	
	HttpsAPI getHttpsAPI();
	
}
