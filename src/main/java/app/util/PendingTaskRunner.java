/*
 * Coroutine body launched by AppState.startTaskRunner: it runs each Runnable in
 * AppState.pendingTasks in list order, then restarts the scan job through DeviceUtils. The body
 * never suspends, so invoke runs it to completion and returns Unit.
 */
package app.util;

import java.util.ArrayList;

// Coroutine body that runs the queued tasks and then restarts the jobs
public final class PendingTaskRunner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Runs invokeSuspend on a fresh instance built by create.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        PendingTaskRunner runner = (PendingTaskRunner) create(coroutineScope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        runner.invokeSuspend(unit);
        return unit;
    }

    public PendingTaskRunner(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new PendingTaskRunner(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows the failure if the coroutine is resumed with a failed result, so no task runs
        // then.
        kotlin.ResultKt.throwOnFailure(result);
        // The list is iterated but not drained, so the tasks stay queued after this run.
        for (Runnable runnable : (ArrayList<Runnable>) AppState.pendingTasks) {
            runnable.run();
        }
        DeviceUtils.restartScanJob();
        return kotlin.Unit.INSTANCE;
    }
}
