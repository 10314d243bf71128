/*
 * Lists the three kinds of address: billing, shipping and other.
 */
package br.com.calvinia.constants;

public enum AddressType {
    BILLING,
    SHIPPING,
    OTHER
}
