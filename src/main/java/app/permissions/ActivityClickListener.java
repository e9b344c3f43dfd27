package app.permissions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.ui2.ViewUtils;
import app.util.AppState;

import com.pelderex.vespasnoop.ui.prefs.ActPrefs;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGps;

/**
 * Buttons of PermissionActivity's dialogs that lead somewhere: 0 privacy page, 1 GPS settings (from
 * the settings hub), 2 the settings hub, 3 connect anyway despite the conflicting app, 4 the app's
 * system settings page.
 */
public final class ActivityClickListener implements DialogInterface.OnClickListener {
    public final PermissionActivity activity;
    public final int kind;

    public ActivityClickListener(PermissionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ViewUtils.openUrl("https://www.app.example/privacy.html");
                return;
            case 1:
                activity.startActivity(new Intent(activity, ActPrefsGps.class));
                return;
            case 2:
                activity.startActivity(new Intent(activity, ActPrefs.class));
                return;
            case 3:
                // The toggle was reset before the dialog; set it again and connect without the
                // conflict check.
                activity.Q0(true);
                activity.z0(true, true);
                return;
            default:
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", AppState.app.getPackageName(), null)));
        }
    }
}
