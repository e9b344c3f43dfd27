package app.permissions;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.graphics.AppUtils;
import app.util.AppSettings;
import app.util.AppState;

import com.pelderex.vespasnoop.comms.BackgroundService;

/** Status dialog text and the delayed stop of an auto-connected service when no screen is shown. */
public final class UiUtils {
    private static final Runnable idleStop = () -> {
        // Still no screen resumed, and the user did not ask to stay connected.
        if (AppState.visibleActivities == 0 && AppSettings.currentBike.getAutoEnable() && !BackgroundService.stayConnected) {
            AppUtils.stopServiceAndRun(null);
        }
    };

    public static void scheduleIdleStop(long delayMillis) {
        AppState.mainHandler.removeCallbacks(idleStop);
        AppState.mainHandler.postDelayed(idleStop, delayMillis);
    }

    // The progress layout shows its message in android.R.id.text1.
    public static void setMessage(AlertDialog dialog, String msg) {
        TextView text = dialog.findViewById(android.R.id.text1);
        if (text != null) {
            text.setText(msg);
        }
    }
}
