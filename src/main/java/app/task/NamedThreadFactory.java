/*
 * Creates threads through the platform's default factory and names them as the prefix plus "
 * Thread #n", with n from a counter that starts at 0. It wraps each runnable in a type 0
 * DispatchTask, so the priority and StrictMode policy are applied inside the new thread before the
 * runnable starts.
 */
package app.task;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * ThreadFactory which sets the thread name, priority and strict mode policy.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public static final ThreadFactory DEFAULT_FACTORY = Executors.defaultThreadFactory();
    public final String namePrefix;
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;
    public final AtomicLong threadCount = new AtomicLong();

    public NamedThreadFactory(
            String namePrefix, int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        DispatchTask task = new DispatchTask(0, this, runnable);
        Thread thread = DEFAULT_FACTORY.newThread(task);
        Locale locale = Locale.ROOT;
        // getAndIncrement gives each thread a distinct number, e.g. "io Thread #0" and then "io
        // Thread #1", even with concurrent callers.
        thread.setName(namePrefix + " Thread #" + threadCount.getAndIncrement());
        return thread;
    }
}
