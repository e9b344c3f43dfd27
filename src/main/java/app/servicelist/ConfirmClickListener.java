/*
 * Dialog button listener that launches one of two coroutines in the dialog's lifecycle scope,
 * chosen by the action code fixed at construction. Action 0 launches CancelAction, and any other
 * value launches DeleteAction. The launched work belongs to the dialog's lifecycle scope, so it is
 * cancelled with that lifecycle.
 */
package app.servicelist;

import kotlinx.coroutines.BuildersKt;

import android.content.DialogInterface;


public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ItemEditDialog dialog;

    public ConfirmClickListener(ItemEditDialog itemEditDialog, int action) {
        this.action = action;
        this.dialog = itemEditDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                ItemEditDialog itemEditDialog = this.dialog;
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(itemEditDialog), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CancelAction(itemEditDialog, null));
                return;
            // Every code other than 0, not only 1, lands here and deletes.
            default:
                ItemEditDialog deletingDialog = this.dialog;
                BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(deletingDialog), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteAction(deletingDialog, null));
                return;
        }
    }
}
