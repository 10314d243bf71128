/*
 * Holds one package-private string field, regions, with no methods.
 */
package br.com.calvinia.rest.model;

public class Region {

	String regions;
}
