/*
 * Coroutine body for a lost connection: it sets ServiceController.failed, logs "Disconnected" and
 * notifies closure. invoke builds a copy through create and runs that body synchronously.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class DisconnectHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public DisconnectHandler(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ServiceController.failed = true;
        ServiceController.logMessage("Disconnected");
        ServiceController.notifyClosed();

        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // create passes arity 2 whatever arity this instance was built with, and the copy's body
        // runs on the caller's thread before invoke returns.
        DisconnectHandler handler = (DisconnectHandler) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Object result, Continuation completion) {
        return new DisconnectHandler(2, completion);
    }
}
