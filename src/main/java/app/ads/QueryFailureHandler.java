/*
 * Coroutine body for a failed product lookup. It logs the throwable's message and calls the
 * MultiStepCallback with null, the same value ProSkuLookup sends when no "pro" product is found,
 * so the callback handles both failures alike. invoke runs a copy made by create synchronously.
 */
package app.ads;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import app.evnotia.MultiStepCallback;

import kotlin.Unit;

public final class QueryFailureHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Throwable error;
    public final MultiStepCallback callback;
    public QueryFailureHandler(Throwable error, MultiStepCallback callback, Continuation continuation) {
        super(2, continuation);
        this.error = error;
        this.callback = callback;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Unlike QueryErrorLogger, this path leaves the saved state and the listeners untouched.
        ResultKt.throwOnFailure(result);
        ServiceController.logMessage("Error " + error.getMessage());
        callback.invoke(null);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // create copies the error and callback, and the body runs on the caller's thread.
        QueryFailureHandler handler = (QueryFailureHandler) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Continuation create(Object result, Continuation completion) {
        return new QueryFailureHandler(error, callback, completion);
    }
}
