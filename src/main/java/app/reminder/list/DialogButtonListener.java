/*
 * Button listener for the edit dialog. action picks which coroutine is launched on the host's
 * lifecycle scope: 0 launches CancelReminderAction and any other value launches
 * DeleteReminderAction. The button index passed to onClick is ignored.
 */
package app.reminder.list;

import kotlinx.coroutines.BuildersKt;

import android.content.DialogInterface;


public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ItemEditDialog host;

    public DialogButtonListener(ItemEditDialog itemEditDialog, int i) {
        this.action = i;
        this.host = itemEditDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Both coroutines run on the lifecycle scope, so they are cancelled if the dialog's
        // lifecycle is destroyed first.
        switch (this.action) {
            case 0:
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.host), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CancelReminderAction(this.host, null));
                break;
            default:
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.host), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteReminderAction(this.host, null));
                break;
        }
    }
}
