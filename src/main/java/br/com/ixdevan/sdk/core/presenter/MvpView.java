/*
 * Marker interface with no methods, used to type the views that presenters attach.
 */
package br.com.ixdevan.sdk.core.presenter;

public interface MvpView {
}
