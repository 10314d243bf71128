package br.com.calvinia.rest.model;

/**
 * Identifier interface
 */
public interface ProductItem {

}
