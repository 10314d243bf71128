/*
 * Supplies the Scheduler returned by ApplicationModule.providesJobScheduler to Dagger, calling the
 * module method again on each get unless a scope caches it.
 */
package br.com.ixdevan.sdk.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

public final class ApplicationModule_ProvidesJobSchedulerFactory implements Factory<Scheduler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesJobSchedulerFactory(ApplicationModule module) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {  
    // A null result from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.providesJobScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(ApplicationModule module) {  
    return new ApplicationModule_ProvidesJobSchedulerFactory(module);
  }
}
