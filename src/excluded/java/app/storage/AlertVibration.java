package app.storage;

import continuations.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import lambdas.SuspendLambda;
import lazy.UnitValue;
import results.CoroutineUtils;
import app.util.DeviceUtils;

/**
 * The first task launched into the sound scope; it only adjusts the priority of the thread it runs
 * on.
 */
public final class AlertVibration extends SuspendLambda implements Function2 {
    public AlertVibration(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new AlertVibration(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((AlertVibration) create((Continuation) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // The scope has a single thread, so this change carries over to every later sound task on
        // it.
        DeviceUtils.setThreadPriorityCompat(20, 1);
        return UnitValue.INSTANCE;
    }

}
