/*
 * Coroutine body whose only effect is calling DeviceUtils.setThreadPriorityCompat(20, 1).
 * ServiceScopeFactory launches it first in each scope that LAUNCHING_SCOPE builds, so it runs on
 * that scope's single executor thread before any work queued there later.
 */
package app.ble;

import app.util.DeviceUtils;

import kotlin.ResultKt;

public final class ScheduleBoostAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public ScheduleBoostAction(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ScheduleBoostAction(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScheduleBoostAction) this.create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DeviceUtils.setThreadPriorityCompat(20, 1);
        return kotlin.Unit.INSTANCE;
    }
}
