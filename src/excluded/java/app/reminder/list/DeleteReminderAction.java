package app.reminder.list;

import app.coroutines.Continuation;
import app.functions.Function2;
import app.records2.EntityWriteTransaction;
import app.reminder.ServiceReminder;
import app.results.CoroutineUtils;
import app.scope.CoroutineLauncher;
import app.scope.CoroutineScope;
import app.suspending.SuspendLambda;
import app.values.UnitValue;

import com.pelderex.vespasnoop.repos.db.DB;

/**
 * Dialog action that writes the draft through EntityWriteTransaction and then reports "delete".
 */
public final class DeleteReminderAction extends SuspendLambda implements Function2 {
    public final ItemEditDialog host;

    public DeleteReminderAction(ItemEditDialog itemEditDialog, Continuation continuation) {
        super(2, continuation);
        this.host = itemEditDialog;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new DeleteReminderAction(this.host, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteReminderAction) create((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        ItemEditDialog itemEditDialog = this.host;
        ServiceReminder serviceReminder = itemEditDialog.state.draft;
        if (serviceReminder == null) {
            serviceReminder = null;
        }
        // The write is launched in DB.dbScope and not awaited. The "delete" result is therefore
        // sent before the write finishes, and the write runs outside this action's scope.
        CoroutineLauncher.launch(DB.dbScope, null, 0, new EntityWriteTransaction(serviceReminder, null), 3);
        itemEditDialog.sendResult("delete");
        return UnitValue.INSTANCE;
    }
}
