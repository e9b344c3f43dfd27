package app.servicelist;

import app.coroutines.CoroutineScope;

import app.kt.util.CoroutineUtils;

import app.kt.coroutines.Continuation;
import app.kt.UnitValue;
import app.kt.coroutines.impl.SuspendLambda;
import app.kt.functions.Function2;

/**
 * Coroutine body that reports "cancel" back to the owning dialog.
 */
public final class CancelAction extends SuspendLambda implements Function2 {
    public final ItemEditDialog owner;

    public CancelAction(ItemEditDialog owner, Continuation completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new CancelAction(owner, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope scope = (CoroutineScope) value;
        CancelAction action = (CancelAction) create((Continuation) completion, scope);
        UnitValue unit = UnitValue.INSTANCE;
        // The value from invokeSuspend is not returned; invoke always yields Unit.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // Result key "cancel" is what the receiver of sendResult sees.
        owner.sendResult("cancel");
        return UnitValue.INSTANCE;
    }
}
