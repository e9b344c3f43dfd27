/*
 * Coroutine body run when the edit dialog confirms deletion. It takes the dialog state's
 * startItem, launches a SaveServiceJob for it on DB.dbScope, and then sends the "delete" result
 * back through the dialog. The database job is launched, not awaited, so sendResult runs before
 * that job may have finished.
 */
package app.servicelist;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import app.records2.SaveServiceJob;
import app.reminder.ServiceLogEntry;

import com.pelderex.vespasnoop.repos.db.DB;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeleteAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ItemEditDialog dialog;

    public DeleteAction(ItemEditDialog itemEditDialog, Continuation continuation) {
        super(2, continuation);
        this.dialog = itemEditDialog;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteAction(this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike CancelAction, invoke returns whatever invokeSuspend returns.
        return ((DeleteAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ItemEditDialog itemEditDialog = this.dialog;
        ServiceLogEntry serviceLogEntry = itemEditDialog.state.startItem;
        if (serviceLogEntry == null) {
            serviceLogEntry = null;
        }
        // Launched on the database scope rather than the dialog's lifecycle scope, so it is not
        // cancelled together with the dialog.
        BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveServiceJob(serviceLogEntry, null));
        itemEditDialog.sendResult("delete");
        return Unit.INSTANCE;
    }
}
