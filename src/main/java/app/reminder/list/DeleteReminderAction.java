/*
 * Coroutine body for the delete choice. It launches an EntityWriteTransaction for the dialog's
 * draft reminder on DB.dbScope and then sends "delete" to the host. The write runs in its own
 * coroutine on the database scope, not in the dialog's lifecycle scope that runs this body.
 */
package app.reminder.list;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import app.records2.EntityWriteTransaction;
import app.reminder.ServiceReminder;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

import com.pelderex.vespasnoop.repos.db.DB;

public final class DeleteReminderAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ItemEditDialog host;

    public DeleteReminderAction(ItemEditDialog itemEditDialog, Continuation continuation) {
        super(2, continuation);
        this.host = itemEditDialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteReminderAction(this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteReminderAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ItemEditDialog itemEditDialog = this.host;
        ServiceReminder serviceReminder = itemEditDialog.state.draft;
        if (serviceReminder == null) {
            serviceReminder = null;
        }
        // launch returns at once, so "delete" is sent without waiting, and the transaction may
        // finish after the dialog has reported its result.
        BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new EntityWriteTransaction(serviceReminder, null));
        itemEditDialog.sendResult("delete");
        return Unit.INSTANCE;
    }
}
