/*
 * Schedules work that reports to the completer and returns its future.
 */
package app.task;

import java.util.concurrent.ScheduledFuture;

public interface Schedulable {
    ScheduledFuture schedule(h3.a_2 completer);
}
