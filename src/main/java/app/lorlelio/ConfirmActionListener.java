/*
 * Dialog button listener that launches work in the NotiFilterDialog's lifecycle scope, so that
 * work is cancelled if the dialog's lifecycle ends first. Mode 0 launches CancelCoroutine, and
 * every other mode launches DeletePrefsAction. The dialog and the pressed button are ignored.
 */
package app.lorlelio;

import android.content.DialogInterface;

public final class ConfirmActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final NotiFilterDialog owner;

    public ConfirmActionListener(NotiFilterDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                // The null continuation only marks an unstarted template; launch makes the running
                // copy through create.
                kotlinx.coroutines.BuildersKt.launch(
                        androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.owner),
                        kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new CancelCoroutine(this.owner, null)
                );
                return;
            default:
                kotlinx.coroutines.BuildersKt.launch(
                        androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this.owner),
                        kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        kotlinx.coroutines.CoroutineStart.DEFAULT,
                        new DeletePrefsAction(this.owner, null)
                );
                return;
        }
    }
}
