/*
 * Holds the camera status shared between the BLE handlers and the UI. This covers mutable flag and
 * misc objects, LiveData timestamps for the last status change and the last live update, and raw
 * scan times. getStatusCode decides which state to show from how recent the data is and from the
 * flags. getStatusText turns that code and the misc values into three display lines.
 */
package app.camera;

import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import app.util.DurationFormat;


public abstract class ScanState {

    public static final MutableLiveData lastDataTimeLive = new MutableLiveData(Long.valueOf(0L));

    public static final MutableLiveData lastStatusLive = new MutableLiveData(Long.valueOf(0L));

    /**
     * A final reference that ScanResultProcessor changes in place; callers take a snapshot with
     * CoreState.copy before changing it.
     */
    public static final CoreState flags = new CoreState(false, false, false, false);

    public static final MiscState misc = new MiscState(0, 0, 0L, false, null, 0, null);

    public static final MutableLiveData lastSeenLive = new MutableLiveData(0L);
    public static long lastScanTime;
    public static long lastManufacturerTime;

    /**
     * Codes: 0 means not detected, 1 sleep, 2 on, and 3 recording. Code 4 makes getStatusText fall
     * back to BleController.getStatusText().
     */
    public static int getStatusCode(boolean recording) {
        // Freshness is the latest of the three timestamps. Anything not seen for 120 000 ms counts
        // as not detected.
        long lastSeen = Math.max(lastManufacturerTime, Math.max(((Number) lastStatusLive.getValue()).longValue(), ((Number) lastSeenLive.getValue()).longValue()));
        long elapsed = SystemClock.elapsedRealtime() - lastSeen;
        if(lastSeen == 0 || elapsed >= 120000) {
            // Example: if nothing has been seen for 3 minutes, a nonzero state with recording true
            // gives 4, and recording false gives 0.
            return BleController.state != 0 && recording ? 4 : 0;
        } else if(flags.onOff && flags.recording) {
            return 3;
        } else {
            return flags.onOff ? 2 : 1;
        }
    }

    public static String[] getStatusText(boolean recording) {
        int statusCode = getStatusCode(recording);

        String statusText;
        switch(statusCode) {
            default: statusText = BleController.getStatusText(); break;
            case 0: statusText = "Not detected"; break;
            case 1: statusText = "Sleep"; break;
            case 2: statusText = "On"; break;
            case 3: statusText = misc.recordingDuration > 0 ? "Record  " + DurationFormat.formatClock((long)misc.recordingDuration * 1000) : "Record"; break;
        }

        String status1Text = "";
        String status2Text = "";

        // Until a scan time is set, both detail lines stay empty.
        if (lastScanTime != 0) {
            // Adding half a minute before dividing rounds to the nearest minute: 90 000 gives 2,
            // and 89 999 gives 1.
            long minutes = (misc.sdRemain + 30000) / 60000;
            status1Text = "sd:" + minutes + "  bat:" + misc.battery;

            if(flags.hot)  status1Text = status1Text + "  HOT";
            if(flags.cold) status1Text = status1Text + "  COLD";
            if(misc.wifi && flags.onOff) status1Text = status1Text + "  WIFI";

            if (misc.res != null && misc.res.length() != 0) status2Text = " " + misc.res;
            if (misc.fps != 0) status2Text += " @ " + misc.fps;
            if (misc.angle != null && misc.angle.length() != 0) status2Text = status2Text + "  " + misc.angle;

            // The trim drops the leading space added before the resolution or fps.
            status2Text = kotlin.text.StringsKt.trim((CharSequence) status2Text).toString();
        }

        return new String[] {statusText, status1Text, status2Text};
    }

    public static void updateFlags(CoreState oldFlags) {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(oldFlags, flags)) {
            lastStatusLive.postValue(SystemClock.elapsedRealtime());
        }
    }
}
