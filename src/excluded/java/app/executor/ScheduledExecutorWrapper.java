/*
 * Schedules work on a wrapped ScheduledExecutorService after first wrapping each callable or
 * runnable in a task object, and the scheduler runs that wrapper. The returned
 * DelegatingScheduledFuture pairs the wrapper, which carries the result and cancellation, with the
 * scheduler's future, which carries the timing.
 */
package app.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledExecutorWrapper extends ExecutorWrapper implements ScheduledExecutorService {
    public final ScheduledExecutorService executor;

    public ScheduledExecutorWrapper(ScheduledExecutorService executor) {
        super(executor);
        this.executor = executor;
    }

    @Override
    public final ScheduledFuture schedule(Callable callable, long j, TimeUnit timeUnit) {
        CallableTask callableTask = new CallableTask(callable);
        return new DelegatingScheduledFuture(callableTask, executor.schedule(callableTask, j, timeUnit));
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long j, long j2, TimeUnit timeUnit) {
        // Periodic runs use ReportingRunnable so a throw is recorded before it reaches the
        // scheduler, which stops later runs of a periodic task once one run throws.
        ReportingRunnable reportingRunnable = new ReportingRunnable(runnable);
        return new DelegatingScheduledFuture(reportingRunnable, executor.scheduleAtFixedRate(reportingRunnable, j, j2, timeUnit));
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long j, long j2, TimeUnit timeUnit) {
        ReportingRunnable reportingRunnable = new ReportingRunnable(runnable);
        return new DelegatingScheduledFuture(reportingRunnable, executor.scheduleWithFixedDelay(reportingRunnable, j, j2, timeUnit));
    }

    @Override
    public final ScheduledFuture schedule(Runnable runnable, long j, TimeUnit timeUnit) {
        // Adapted with Executors.callable, so the task's result is null once the runnable
        // finishes.
        CallableTask callableTask = new CallableTask(Executors.callable(runnable, null));
        return new DelegatingScheduledFuture(callableTask, executor.schedule(callableTask, j, timeUnit));
    }
}
