package app.ads;

import suspending.SuspendLambda;

import functions.Function2;

import continuations.Continuation;

import results.CoroutineUtils;

import coroutines.CoroutineScope;

import units.UnitValue;

/**
 * Failure path of the purchase query: logs the error, saves the not-pro state and notifies
 * listeners.
 */
public final class QueryErrorLogger extends SuspendLambda implements Function2 {
    public final Throwable error;

    public QueryErrorLogger(Throwable error, Continuation completion) {
        super(2, completion);
        this.error = error;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // A null message still logs, as "Error null".
        ServiceController.logMessage("Error " + error.getMessage());
        ServiceController.saveState(false);
        // Listeners receive null here, not an empty list, so they must accept null.
        ServiceController.dispatchListeners(null);

        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        QueryErrorLogger logger = (QueryErrorLogger) create((Continuation) continuation, coroutineScope);
        UnitValue unit = UnitValue.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Continuation completion, Object result) {
        return new QueryErrorLogger(error, completion);
    }
}
