/*
 * Pairs a task future, which holds the result and the cancelled and done states, with the
 * scheduler's own ScheduledFuture, which holds the timing. Results, state checks and listeners go
 * to the task, while delay and ordering go to the scheduler's future. Cancelling goes to the task
 * first and reaches the scheduler's future only when that succeeds.
 */
package app.executor;

import app.concurrent.FutureBase;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingScheduledFuture extends FutureBase implements ScheduledFuture, Listenable, Future {
    public final TaskFuture task;
    public final ScheduledFuture scheduledFuture;

    public DelegatingScheduledFuture(TaskFuture taskFuture, ScheduledFuture scheduledFuture) {
        super(2);
        this.task = taskFuture;
        this.scheduledFuture = scheduledFuture;
    }

    public final boolean cancelTask(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        task.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean cancelled = cancelTask(mayInterruptIfRunning);
        // When the task refuses to cancel, the scheduler's future is left alone and false is
        // returned unchanged.
        if (cancelled) {
            scheduledFuture.cancel(mayInterruptIfRunning);
        }
        return cancelled;
    }

    @Override
    public final int compareTo(Object obj) {
        // Throws ClassCastException for an argument that is not Delayed; ordering is whatever the
        // scheduler's future reports.
        Delayed delayed = (Delayed) obj;
        return scheduledFuture.compareTo(delayed);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return task.get();
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        return scheduledFuture.getDelay(timeUnit);
    }

    @Override
    public final boolean isCancelled() {
        return task.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return task.isDone();
    }

    @Override
    public final Object getTask() {
        return task;
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return task.get(j, timeUnit);
    }
}
