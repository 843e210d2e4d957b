/*
 * Schedules one-shot work on an owner's scheduled executor, and also bumps retry counts on stored
 * events. For types 0 and 1, schedule() delays a Runnable or a Callable so that it reports to the
 * completer. The second constructor creates a type 2 task whose e() runs in a single SQLite
 * transaction. It increments num_attempts for the given ids, reports per transport name how many
 * have reached 16 attempts, and deletes those rows. It then stores the next time for the transport
 * context as now plus delay.
 */
package app.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import e7.s_2;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class EventRetryTask implements n7.a_2, Schedulable {
    public final int type;
    public final Object owner;
    public final Object payload;
    public final Object unit;
    public final long delay;

    /**
     * type 0 schedules payload as a Runnable; any other type schedules it as a Callable.
     */
    public EventRetryTask(ExecutorOwner owner, Object runnable, long duration, TimeUnit timeUnit, int type) {
        this.type = type;
        this.owner = owner;
        this.payload = runnable;
        this.unit = timeUnit;
        this.delay = duration;
    }

    public EventRetryTask(s_2 source, Iterable iterable, f7.j_2 timeUnit, long delay) {
        this.type = 2;
        this.owner = source;
        this.payload = iterable;
        this.unit = timeUnit;
        this.delay = delay;
    }

    @Override
    public ScheduledFuture schedule(h3.a_2 completer) {
        switch (this.type) {
            case 0:
                ExecutorOwner executorOwner = (ExecutorOwner) this.owner;
                Runnable runnable = (Runnable) this.payload;
                TimeUnit timeUnit = (TimeUnit) this.unit;
                ScheduledExecutorService scheduledExecutorService = executorOwner.scheduledExecutor;
                ExecutorRunnable executorRunnable = new ExecutorRunnable(executorOwner, runnable, completer, 1);
                // ExecutorRunnable type 1 completes the future once, with null or with the
                // failure.
                return scheduledExecutorService.schedule(executorRunnable, this.delay, timeUnit);
            default:
                ExecutorOwner executorOwner2 = (ExecutorOwner) this.owner;
                Callable callable = (Callable) this.payload;
                TimeUnit timeUnit2 = (TimeUnit) this.unit;
                ScheduledExecutorService scheduledExecutorService2 = executorOwner2.scheduledExecutor;
                a5.d_2 callableRunnable = new a5.d_2(executorOwner2, callable, completer, 1);
                // The Callable goes through a5.d_2, which receives the same owner and completer.
                return scheduledExecutorService2.schedule(callableRunnable, this.delay, timeUnit2);
        }
    }

    /**
     * Uses the fields as set by the second constructor: owner holds the source, payload holds the
     * event ids, and unit holds the transport context.
     */
    @Override
    public final Object e() {
        s_2 source = (s_2) this.owner;
        Iterable iterable = (Iterable) this.payload;
        f7.j_2 transportContext = (f7.j_2) this.unit;
        m7.f_2 eventStore = (m7.f_2) source.c;
        eventStore.getClass();
        // With no ids, the database is not touched, but the next time below is still recorded.
        if (iterable.iterator().hasNext()) {
            String concat = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ".concat(m7.f_2.n(iterable));
            SQLiteDatabase database = eventStore.d();
            database.beginTransaction();
            try {
                database.compileStatement(concat).execute();
                // Report and drop events that have used up their retries.
                Cursor rawQuery = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                // Counting runs before the delete; otherwise the events that ran out of attempts
                // would be gone before they were reported. For example, an event at 15 attempts
                // reaches 16 and is counted once.
                try {
                    while (rawQuery.moveToNext()) {
                        int count = rawQuery.getInt(0);
                        String string = rawQuery.getString(1);
                        eventStore.l(count, i7.c_2.MAX_RETRIES_REACHED, string);
                    }
                } finally {
                    rawQuery.close();
                }
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                // If any step throws, this line is skipped and endTransaction rolls back the
                // increment, the reports and the delete together.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // The next time is the clock d() plus delay; e.g. d() at 1000 with delay 500 records 1500.
        long duration = this.delay + ((o7.a_2) source.g).d();
        eventStore.i(new m7.c_2(duration, transportContext));
        return null;
    }
}
