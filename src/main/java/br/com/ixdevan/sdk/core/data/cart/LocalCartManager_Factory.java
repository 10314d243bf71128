/*
 * Dagger Factory for LocalCartManager: each get() takes an IUserDataManager from the provider and
 * builds a new LocalCartManager. The static create() just wraps the constructor.
 */
package br.com.ixdevan.sdk.core.data.cart;

import br.com.ixdevan.sdk.core.data.userdata.IUserDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalCartManager_Factory implements Factory<LocalCartManager> {
  private final Provider<IUserDataManager> dataManagerProvider;

  public LocalCartManager_Factory(Provider<IUserDataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LocalCartManager get() {
    return new LocalCartManager(dataManagerProvider.get());
  }

  public static Factory<LocalCartManager> create(Provider<IUserDataManager> dataManagerProvider) {
    return new LocalCartManager_Factory(dataManagerProvider);
  }
}
