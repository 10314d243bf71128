/*
 * Builds LocalWishListManager instances for Dagger, taking an IUserDataManager from the provider
 * on every get call, so each call returns a new manager.
 */
package br.com.ixdevan.sdk.core.data.wishlist;

import br.com.ixdevan.sdk.core.data.userdata.IUserDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalWishListManager_Factory implements Factory<LocalWishListManager> {
  private final Provider<IUserDataManager> dataManagerProvider;

  public LocalWishListManager_Factory(Provider<IUserDataManager> dataManagerProvider) {  
    // The assert runs only when assertions are enabled. Otherwise a null provider fails later,
    // inside get.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LocalWishListManager get() {  
    return new LocalWishListManager(dataManagerProvider.get());
  }

  public static Factory<LocalWishListManager> create(Provider<IUserDataManager> dataManagerProvider) {  
    return new LocalWishListManager_Factory(dataManagerProvider);
  }
}
