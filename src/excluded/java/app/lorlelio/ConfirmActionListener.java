package app.lorlelio;

import android.content.DialogInterface;

/**
 * Dialog button handler for NotiFilterDialog. Mode 0 launches CancelCoroutine, and any other mode
 * launches DeletePrefsAction, both in the dialog's lifecycle scope.
 */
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
                I7.v_2.q(
                        androidx.lifecycle.d0_2.g(this.owner),
                        null,
                        0,
                        new CancelCoroutine(this.owner, null),
                        3
                );
                return;
            default:
                I7.v_2.q(
                        androidx.lifecycle.d0_2.g(this.owner),
                        null,
                        0,
                        new DeletePrefsAction(this.owner, null),
                        3
                );
                return;
        }
    }
}
