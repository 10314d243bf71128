/*
 * Contract for fragments that can be told to refresh their adapter.
 */
package br.com.calvinia.fragments.api;

public interface FilterFragment {
    void updateAdapter();
}
