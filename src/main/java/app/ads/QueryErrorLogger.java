/*
 * Coroutine body for a failed purchase query. It logs the throwable's message, saves a false state
 * and calls dispatchListeners with null, so listeners receive null rather than a list. invoke runs
 * a copy made by create synchronously.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class QueryErrorLogger extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Throwable error;

    public QueryErrorLogger(Throwable error, Continuation completion) {
        super(2, completion);
        this.error = error;
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // getMessage can return null, and string concatenation then yields "Error null".
        ServiceController.logMessage("Error " + error.getMessage());
        ServiceController.saveState(false);
        ServiceController.dispatchListeners(null);

        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // create copies only the error, and the scope argument is not kept.
        QueryErrorLogger logger = (QueryErrorLogger) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        logger.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Object result, Continuation completion) {
        return new QueryErrorLogger(error, completion);
    }
}
