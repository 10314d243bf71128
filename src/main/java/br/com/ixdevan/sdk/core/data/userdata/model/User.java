/*
 * Declares an empty user model class, with no fields or methods.
 */
package br.com.ixdevan.sdk.core.data.userdata.model;

public class User {
}
