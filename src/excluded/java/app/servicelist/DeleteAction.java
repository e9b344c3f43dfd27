package app.servicelist;

import app.coroutines.CoroutineLauncher;
import app.coroutines.CoroutineScope;

import app.records2.SaveServiceJob;
import app.reminder.ServiceLogEntry;

import com.pelderex.vespasnoop.repos.db.DB;

import app.kt.util.CoroutineUtils;

import app.kt.coroutines.Continuation;
import app.kt.UnitValue;
import app.kt.coroutines.impl.SuspendLambda;
import app.kt.functions.Function2;

/**
 * Coroutine body that hands the dialog's start entry to a database job and then reports "delete".
 */
public final class DeleteAction extends SuspendLambda implements Function2 {
    public final ItemEditDialog dialog;

    public DeleteAction(ItemEditDialog itemEditDialog, Continuation continuation) {
        super(2, continuation);
        this.dialog = itemEditDialog;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new DeleteAction(this.dialog, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteAction) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        ItemEditDialog itemEditDialog = this.dialog;
        ServiceLogEntry serviceLogEntry = itemEditDialog.state.startItem;
        if (serviceLogEntry == null) {
            serviceLogEntry = null;
        }
        // The job is launched in DB.dbScope, not the dialog's scope, and is not awaited.
        CoroutineLauncher.launch(DB.dbScope, null, 0, new SaveServiceJob(serviceLogEntry, null), 3);
        // Sent right after the launch, so the result can arrive before the job finishes.
        itemEditDialog.sendResult("delete");
        return UnitValue.INSTANCE;
    }
}
