package app.reminder.list;

import app.scope.CoroutineLauncher;

import android.content.DialogInterface;

import androidx.lifecycle.d0_2;

/**
 * The action is fixed at construction, so each dialog button needs its own instance. The button
 * index passed to onClick is ignored.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ItemEditDialog host;

    public DialogButtonListener(ItemEditDialog itemEditDialog, int i) {
        this.action = i;
        this.host = itemEditDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                CoroutineLauncher.launch(d0_2.g(this.host), null, 0, new CancelReminderAction(this.host, null), 3);
                break;
            // Every action value other than 0 deletes.
            default:
                CoroutineLauncher.launch(d0_2.g(this.host), null, 0, new DeleteReminderAction(this.host, null), 3);
                break;
        }
    }
}
