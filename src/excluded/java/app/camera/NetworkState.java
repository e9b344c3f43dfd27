package app.camera;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.I_2;

import app.util.WiFiManager;

/** Shared Wi-Fi network callback state. */
public abstract class NetworkState {
    public static String serialNumber;
    public static String firmwareVersion;
    public static Network activeNetwork;
    /** While set, reset() does nothing. */
    public static boolean paused;
    public static boolean registered;
    /** Live Wi-Fi connectivity flag. */
    public static final I_2 wifiConnected = new I_2(Boolean.FALSE);
    /** Shared network callback. */
    public static final NetworkWatcher callback = new NetworkWatcher();

    public static void reset() {
        if (paused) {
            return;
        }

        CommandQueue.enqueue(12, 0, false, CommandCallbacks.PROFILE_IGNORE, 12);

        if (registered) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) WiFiManager.connectivityManager.getValue();
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(callback);
            }
            registered = false;
        }

        final I_2 live = wifiConnected;
        if (s6.w_2.a(live.d(), Boolean.TRUE)) {
            live.g(Boolean.FALSE);
        }

        serialNumber = null;
        firmwareVersion = null;
        activeNetwork = null;
    }
}
