/*
 * Runs a wrapped Runnable, records any Throwable it throws through recordFailure, then rethrows it
 * so the caller still sees the failure.
 */
package app.executor;

public final class ReportingRunnable extends SyncWorker implements Runnable {
    public final Runnable task;

    public ReportingRunnable(Runnable task) {
        task.getClass();
        this.task = task;
    }

    @Override
    public final String describe() {
        return "task=[" + task + "]";
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (Throwable th) {
            recordFailure(th);
            throw th;
        }
    }
}
