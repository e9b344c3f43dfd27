package app.permissions;

import android.content.DialogInterface;

/**
 * The "Pairing" advice dialog was cancelled (kind 0) or dismissed (kind 1): the activity forgets it,
 * so a later pairing failure may show it again.
 */
public final class PairingCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public final int kind;
    public final PermissionActivity activity;

    public PairingCancelListener(int kind, PermissionActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.pendingDialog = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.pendingDialog == dialog) {
            activity.pendingDialog = null;
        }
    }
}
