package app.permissions;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/** "Next" after the explanation of a permission: asks the system for that one permission. */
public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;
    public final String permission;
    public final int requestCode;

    public PermissionClickListener(PermissionActivity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
    }
}
