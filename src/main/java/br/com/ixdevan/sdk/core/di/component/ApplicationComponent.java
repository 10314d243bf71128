/*
 * Singleton Dagger component built from ApplicationModule. It injects BaseActivity fields and
 * exposes the application Context and two Schedulers to callers.
 */
package br.com.ixdevan.sdk.core.di.component;

import android.content.Context;

import br.com.ixdevan.sdk.core.di.module.ApplicationModule;
import br.com.ixdevan.sdk.core.view.BaseActivity;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

import rx.Scheduler;

@Singleton
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {

    void inject(BaseActivity activity);

    Context context();

    // The @Named qualifiers tell the two Scheduler bindings apart, since they share one type.
    @Named("mainThreadScheduler")
    Scheduler mainThreadScheduler();

    @Named("jobScheduler")
    Scheduler jobScheduler();

}
