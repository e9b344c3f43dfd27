/*
 * A coroutine body that calls DeviceUtils.setThreadPriorityCompat(20, 1) and completes with Unit.
 */
package app.backup;

import app.util.DeviceUtils;


public final class RunPeriodicJobA extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RunPeriodicJobA(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RunPeriodicJobA job = (RunPeriodicJobA) this.create(scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // invoke runs the body directly on a fresh instance and returns Unit whatever the body
        // returns, so it never reports suspension.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        DeviceUtils.setThreadPriorityCompat(20, 1);
        return kotlin.Unit.INSTANCE;
    }

    public RunPeriodicJobA(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }
}
