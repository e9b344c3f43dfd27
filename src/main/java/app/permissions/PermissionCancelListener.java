package app.permissions;

import android.content.DialogInterface;

/**
 * A permission-sequence dialog was cancelled: the sequence moves on. Kind 0 (the optional Open
 * Street Maps opt-in) counts as passed, the other kinds as not granted.
 */
public final class PermissionCancelListener implements DialogInterface.OnCancelListener {
    public final PermissionActivity activity;
    public final int set;
    public final int perm;
    public final int kind;

    public PermissionCancelListener(PermissionActivity activity, int set, int perm, int kind) {
        this.activity = activity;
        this.set = set;
        this.perm = perm;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.advancePermission(set, perm, kind == 0);
    }
}
