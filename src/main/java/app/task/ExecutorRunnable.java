/*
 * Runs on the owner's scheduled executor and only passes the task on to the owner's executor,
 * wrapped in a SafeRunnable whose mode follows type. Type 0 maps to 0 (report and rethrow), type 1
 * maps to 2 (complete once), and any other type maps to 1 (report only).
 */
package app.task;

public final class ExecutorRunnable implements Runnable {
    public final int type;
    public final ExecutorOwner owner;
    public final Runnable task;
    public final h3.a_2 completer;

    public ExecutorRunnable(ExecutorOwner executorService, Runnable runnable, h3.a_2 completer, int type) {
        this.type = type;
        this.owner = executorService;
        this.task = runnable;
        this.completer = completer;
    }

    // Hands the task to the owner's executor, wrapped according to its mode.
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.owner.executor.execute(new SafeRunnable(this.task, this.completer, 0));
                return;
            case 1:
                this.owner.executor.execute(new SafeRunnable(this.task, this.completer, 2));
                return;
            default:
                this.owner.executor.execute(new SafeRunnable(this.task, this.completer, 1));
                return;
        }
    }
}
