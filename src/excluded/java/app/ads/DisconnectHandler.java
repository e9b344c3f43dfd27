package app.ads;

import suspending.SuspendLambda;

import functions.Function2;

import continuations.Continuation;

import results.CoroutineUtils;

import coroutines.CoroutineScope;

import units.UnitValue;

/**
 * Handles a disconnect: marks failure, logs it and notifies that the connection closed.
 */
public final class DisconnectHandler extends SuspendLambda implements Function2 {
    public DisconnectHandler(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // Set before the close notification so listeners see it.
        ServiceController.failed = true;
        ServiceController.logMessage("Disconnected");
        ServiceController.notifyClosed();

        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        DisconnectHandler handler = (DisconnectHandler) create((Continuation) continuation, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Continuation completion, Object result) {
        // Always created with arity 2, whatever arity the original used.
        return new DisconnectHandler(2, completion);
    }
}
