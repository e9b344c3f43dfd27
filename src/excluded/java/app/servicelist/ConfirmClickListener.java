package app.servicelist;

import app.coroutines.CoroutineLauncher;

import android.content.DialogInterface;

import androidx.lifecycle.d0_2;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ItemEditDialog dialog;

    public ConfirmClickListener(ItemEditDialog itemEditDialog, int action) {
        this.action = action;
        this.dialog = itemEditDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Action 0 launches the cancel action; every other value launches the delete action.
        switch (this.action) {
            case 0:
                ItemEditDialog itemEditDialog = this.dialog;
                CoroutineLauncher.launch(d0_2.g(itemEditDialog), null, 0, new CancelAction(itemEditDialog, null), 3);
                return;
            default:
                ItemEditDialog deletingDialog = this.dialog;
                CoroutineLauncher.launch(d0_2.g(deletingDialog), null, 0, new DeleteAction(deletingDialog, null), 3);
                return;
        }
    }
}
