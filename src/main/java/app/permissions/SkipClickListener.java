package app.permissions;

import android.content.DialogInterface;

/** "Skip" in a permission-sequence dialog: the permission stays missing and the sequence moves on. */
public final class SkipClickListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;
    public final int set;
    public final int perm;
    public final int kind;

    public SkipClickListener(PermissionActivity activity, int set, int perm, int kind) {
        this.activity = activity;
        this.set = set;
        this.perm = perm;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.advancePermission(set, perm, false);
    }
}
