/*
 * Coroutine body that reports a "cancel" result to the ItemEditDialog it was built with. create
 * copies only the host, so each launch gets a new instance bound to its own continuation, and
 * invoke runs that copy at once with Unit.
 */
package app.reminder.list;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class CancelReminderAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ItemEditDialog host;

    public CancelReminderAction(ItemEditDialog itemEditDialog, Continuation continuation) {
        super(2, continuation);
        this.host = itemEditDialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CancelReminderAction(this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CancelReminderAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in as the resume value is rethrown here, so nothing is sent in that
        // case.
        ResultKt.throwOnFailure(obj);
        this.host.sendResult("cancel");
        return Unit.INSTANCE;
    }
}
