/*
 * Presenter contract bound to one view type, which it attaches and detaches.
 */
package br.com.ixdevan.sdk.core.presenter;

public interface MvpPresenter<T extends MvpView> {

    void attachView(T view);

    void detachView();
}
