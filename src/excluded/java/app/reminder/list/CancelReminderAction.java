package app.reminder.list;

import app.coroutines.Continuation;
import app.functions.Function2;
import app.results.CoroutineUtils;
import app.scope.CoroutineScope;
import app.suspending.SuspendLambda;
import app.values.UnitValue;

/**
 * Dialog action that reports "cancel" to the host. It changes neither the draft nor the database.
 */
public final class CancelReminderAction extends SuspendLambda implements Function2 {
    public final ItemEditDialog host;

    public CancelReminderAction(ItemEditDialog itemEditDialog, Continuation continuation) {
        super(2, continuation);
        this.host = itemEditDialog;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new CancelReminderAction(this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CancelReminderAction) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        // The body has no suspension point, so the result is sent as soon as the coroutine starts.
        this.host.sendResult("cancel");
        return UnitValue.INSTANCE;
    }
}
