package br.com.ixdevan.sdk.core.di;

/**
 * Interface for classes containing a component.
 *
 * @param <T> the type of the component.
 */
public interface HasComponent<T> {

    /**
     * Returns the component held by the implementing class.
     */
    T getComponent();
}
