/*
 * Base for use cases that keeps two RxJava schedulers, one to run the work and one to deliver
 * results, exposed to subclasses through protected getters.
 */
package br.com.ixdevan.sdk.core.interactor;

import rx.Scheduler;

public class UseCase {

    private final Scheduler mJobScheduler;
    private final Scheduler mPostExecutionScheduler;

    public UseCase(Scheduler jobScheduler, Scheduler postExecutionScheduler) {
        mJobScheduler = jobScheduler;
        mPostExecutionScheduler = postExecutionScheduler;
    }

    protected Scheduler getJobScheduler() {
        return mJobScheduler;
    }

    protected Scheduler getPostExecutionScheduler() {
        return mPostExecutionScheduler;
    }
}
