package app.permissions;

import android.content.DialogInterface;
import android.widget.CompoundButton;

/**
 * The first-time "Connect" information was dismissed without OK: the toggle goes back off without
 * running the connect action.
 */
public final class ConnectCancelListener implements DialogInterface.OnCancelListener {
    public final CompoundButton button;
    public final PermissionActivity activity;
    public final Runnable action;
    public final int kind;

    public ConnectCancelListener(CompoundButton button, PermissionActivity activity, Runnable action, int kind) {
        this.button = button;
        this.activity = activity;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.currentlyUpdatingWidget = true;
        button.setChecked(false);
        activity.currentlyUpdatingWidget = false;
    }
}
