/*
 * Dagger Factory for LocalLastViewedManager: each get() fetches an IUserDataManager from the
 * provider and builds a fresh manager. The cap set through setMaxItems is therefore not shared
 * between the instances it returns.
 */
package br.com.ixdevan.sdk.core.data.lastviewed;

import br.com.ixdevan.sdk.core.data.userdata.IUserDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalLastViewedManager_Factory implements Factory<LocalLastViewedManager> {
  private final Provider<IUserDataManager> dataManagerProvider;

  public LocalLastViewedManager_Factory(Provider<IUserDataManager> dataManagerProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LocalLastViewedManager get() {
    return new LocalLastViewedManager(dataManagerProvider.get());
  }

  public static Factory<LocalLastViewedManager> create(Provider<IUserDataManager> dataManagerProvider) {
    return new LocalLastViewedManager_Factory(dataManagerProvider);
  }
}
