package app.permissions;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * "Next" before notification access: opens the system's notification listener settings; the
 * result comes back to PermissionActivity.onActivityResult under the given request code.
 */
public final class RequestCodeClickListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;
    public final int requestCode;
    public final int kind;

    public RequestCodeClickListener(PermissionActivity activity, int requestCode, int kind) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
    }
}
