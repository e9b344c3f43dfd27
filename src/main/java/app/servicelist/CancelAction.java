/*
 * Coroutine body that reports a cancel result from the edit dialog. invokeSuspend rethrows a
 * failed resume result, then calls sendResult("cancel") on the owning dialog. create builds a
 * fresh copy bound to the same dialog, and invoke runs that copy at once.
 */
package app.servicelist;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CancelAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ItemEditDialog owner;

    public CancelAction(ItemEditDialog owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CancelAction(owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope scope = (CoroutineScope) value;
        CancelAction action = (CancelAction) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // invoke returns Unit whatever invokeSuspend returns, so a suspension would not be passed
        // back to the caller.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        owner.sendResult("cancel");
        return Unit.INSTANCE;
    }
}
