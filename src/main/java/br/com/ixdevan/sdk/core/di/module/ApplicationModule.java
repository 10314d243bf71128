/*
 * Dagger module that provides, each as a singleton, the context passed to its constructor and two
 * named rx Schedulers. "jobScheduler" is rx's io pool. "mainThreadScheduler" wraps an Executor
 * that posts each Runnable to a Handler on the main looper, so work observed on it runs on the UI
 * thread in the order it was posted.
 */
package br.com.ixdevan.sdk.core.di.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Supplies the application context and the two schedulers: jobs run on rx's io pool, results are
 * posted to the main looper.
 */
@Module
public class ApplicationModule {

    private final Context mContext;

    public ApplicationModule(Context context) {
        this.mContext = context;
    }

    @Singleton
    @Provides
    Context providesContext() {
        return this.mContext;
    }

    @Singleton
    @Provides
    @Named("jobScheduler")
    Scheduler providesJobScheduler() {
        return Schedulers.io();
    }

    @Singleton
    @Provides
    @Named("mainThreadScheduler")
    Scheduler providesMainThreadScheduler() {
        // The Handler is bound to the main looper explicitly, so this provider gives the same
        // result whatever thread runs it.
        final Handler handler = new Handler(Looper.getMainLooper());
        return Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }

}
