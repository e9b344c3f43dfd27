package com.pelderex.vespasnoop.comms.bt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import app.evnotia.StatusHelper;
import app.graphics.AppUtils;
import app.util.AppSettings;
import com.pelderex.vespasnoop.comms.BackgroundService;

/**
 * Link flags of the ride service, and the receiver of ACL connect/disconnect broadcasts.
 * Links: 0 our own bike link (PmpConnection, AppEvents), 1 another app holding the bike (seen in
 * the ACL broadcasts or in the logcat snoop), 2 to 4 the extra devices (2 the audio device and 3
 * the extra device, set by the probes and the ACL broadcasts), 5 another app holding the camera.
 * While any link is up no hold applies; when the last one goes down the service is held for 30 s.
 */
public class BTBroadcastReceiver extends BroadcastReceiver {
    public static final Boolean[] connected = {false, false, false, false, false, false};

    /**
     * Uses elapsedRealtime, which counts through deep sleep and ignores wall-clock changes. 0
     * means a link is up and no hold applies; the initial value makes the hold already expired.
     */
    public static volatile long holdUntil = SystemClock.elapsedRealtime();

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored.
        if (intent == null || TextUtils.isEmpty(intent.getAction()) || intent.getExtras() == null) {
            return;
        }
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getExtras().getParcelable("android.bluetooth.device.extra.DEVICE");
        String address = bluetoothDevice == null ? null : bluetoothDevice.getAddress();
        // The audio device is link 2 and the extra device link 3 while their ACL link is up. One
        // that links while the service is stopped starts it, as a successful probe does (the
        // audio device is probed only with autoEnable).
        int link = address == null ? -1 : TextUtils.equals(address, AppSettings.lastScanName) ? 2 : TextUtils.equals(address, AppSettings.shareText) ? 3 : -1;
        if (link > 0) {
            boolean up = TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_CONNECTED");
            setConnected(link, up);
            if (up && BackgroundService.instance == null && (link == 3 || AppSettings.currentBike.autoEnable)) {
                AppUtils.startServiceAndRun(null);
            }
            return;
        }
        String bikeMac = AppSettings.currentBike.mac;
        if (address == null || !TextUtils.equals(address, bikeMac)) {
            return;
        }
        if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_CONNECTED")) {
            // The bike linked while our own link is neither up nor being set up: another app has it.
            if (!connected[0] && StatusHelper.getConnectionState() == 0) {
                setConnected(1, true);
            }
        } else if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_DISCONNECTED")) {
            setConnected(1, false);
        }
    }

    // While any link is up the hold time is cleared; otherwise it is pushed out to now + j.
    public static void holdFor(long j) {
        long jElapsedRealtime;
        if (isAnyConnected()) {
            jElapsedRealtime = 0;
            if (holdUntil == 0) {
                return;
            }
        } else {
            jElapsedRealtime = SystemClock.elapsedRealtime() + j;
            if (jElapsedRealtime <= holdUntil) {
                return;
            }
        }
        holdUntil = jElapsedRealtime;
        AppUtils.scheduleServiceTick();
    }

    public static boolean isAnyConnected() {
        for (Boolean link : connected) {
            if (link) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only indices 0 to 5 are valid; anything else throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isConnected(int i) {
        return connected[i];
    }

    public static void setConnected(int i, boolean z) {
        // A repeated report with the same state does nothing.
        if (isConnected(i) != z) {
            connected[i] = z;
            // Going down extends the hold only when no other link is still up. Going up clears it
            // at once.
            if (!z) {
                holdFor(30000L);
            } else {
                holdUntil = 0L;
            }
            AppUtils.scheduleServiceTick();
        }
    }
}
