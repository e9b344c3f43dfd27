/*
 * Calls DeviceUtils.setThreadPriorityCompat(20, 1) as a coroutine body on whatever thread runs it;
 * TpmsResources launches it in the sound scope, so the call runs on that scope's single worker
 * thread.
 */
package app.storage;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.ResultKt;
import app.util.DeviceUtils;

public final class AlertVibration extends SuspendLambda implements Function2<Object, Object, Object> {
    public AlertVibration(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AlertVibration(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // invoke builds a fresh instance through create and runs it at once with Unit, so each
        // launch gets its own continuation.
        return ((AlertVibration) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        DeviceUtils.setThreadPriorityCompat(20, 1);
        return Unit.INSTANCE;
    }

}
