/*
 * Runs a task and passes its outcome to the TaskFuture held in completer.b. Mode 0 reports a
 * failure and rethrows it, mode 1 reports it and swallows it, and any other mode also completes
 * the future with null on success. Only Exception is caught, so an Error leaves the future
 * untouched.
 */
package app.task;

public final class SafeRunnable implements Runnable {
    public final int type;
    public final Runnable task;
    public final h3.a_2 completer;

    public SafeRunnable(Runnable runnable, h3.a_2 completer, int type) {
        this.type = type;
        this.task = runnable;
        this.completer = completer;
    }

    @Override
    public final void run() {
        Runnable runnable;
        switch (this.type) {
            case 0:
                // Report the failure and rethrow it.
                runnable = this.task;
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    ((TaskFuture) this.completer.b).y(e);
                    // Rethrowing also lets the executor running this wrapper see the failure.
                    throw e;
                }
            case 1:
                // Report the failure only.
                runnable = this.task;
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    ((TaskFuture) this.completer.b).y(e);
                    return;
                }
            default:
                // Complete the future with the outcome of a single run.
                runnable = this.task;
                i1.h_2 future = (TaskFuture) this.completer.b;
                try {
                    runnable.run();
                    // A Runnable has no result, so success completes the future with null.
                    future.x(null);
                    return;
                } catch (Exception e) {
                    future.y(e);
                    return;
                }
        }
    }
}
