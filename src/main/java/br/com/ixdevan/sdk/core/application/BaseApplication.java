/*
 * Gives access to the app's ApplicationComponent to code holding only this interface.
 */
package br.com.ixdevan.sdk.core.application;

import br.com.ixdevan.sdk.core.di.component.ApplicationComponent;

public interface BaseApplication {

    ApplicationComponent getApplicationComponent();
}
