/*
 * Schedules a repeating task on the owner's scheduled executor. Type 0 uses a fixed rate and a
 * wrapper that reports failures and rethrows them; any other type uses a fixed delay and a wrapper
 * that reports failures only. Neither path completes the future on success, so the completer
 * learns only of failures.
 */
package app.task;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class FixedRateScheduler implements Schedulable {
    public final int type;
    public final ExecutorOwner owner;
    public final Runnable task;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;

    public FixedRateScheduler(ExecutorOwner executorService, Runnable runnable, long initialDelay, long period, TimeUnit unit, int type) {
        this.type = type;
        this.owner = executorService;
        this.task = runnable;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
    }

    @Override
    public final ScheduledFuture schedule(h3.a_2 completer) {
        ScheduledFuture scheduledFuture;
        switch (this.type) {
            case 0:
                ExecutorOwner executorOwner = this.owner;
                // Runs start at fixed times: with initialDelay 0 and a period of 5 seconds, runs
                // start at 0, 5 and 10 seconds.
                scheduledFuture = executorOwner.scheduledExecutor.scheduleAtFixedRate(new ExecutorRunnable(executorOwner, this.task, completer, 0), this.initialDelay, this.period, this.unit);
                return scheduledFuture;
            default:
                ExecutorOwner executorOwner2 = this.owner;
                // The delay counts from when ExecutorRunnable.run returns, which is once it has
                // handed the task to owner.executor.
                scheduledFuture = executorOwner2.scheduledExecutor.scheduleWithFixedDelay(new ExecutorRunnable(executorOwner2, this.task, completer, 2), this.initialDelay, this.period, this.unit);
                return scheduledFuture;
        }
    }
}
