package app.ads;

import suspending.SuspendLambda;

import functions.Function2;

import continuations.Continuation;

import results.CoroutineUtils;

import coroutines.CoroutineScope;

import app.evnotia.MultiStepCallback;

import units.UnitValue;

/**
 * Failure path of the SKU lookup; like ProSkuLookup with no match, the callback receives null.
 */
public final class QueryFailureHandler extends SuspendLambda implements Function2 {
    public final Throwable error;
    public final MultiStepCallback callback;
    public QueryFailureHandler(Throwable error, MultiStepCallback callback, Continuation continuation) {
        super(2, continuation);
        this.error = error;
        this.callback = callback;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // A null message still logs, as "Error null".
        ServiceController.logMessage("Error " + error.getMessage());
        // Called exactly once, so a caller waiting on the callback still gets a result.
        callback.onResult(null);
        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        QueryFailureHandler handler = (QueryFailureHandler) create((Continuation) continuation, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Continuation completion, Object result) {
        return new QueryFailureHandler(error, callback, completion);
    }
}
