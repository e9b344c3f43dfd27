package app.camera;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.MutableLiveData;

import app.util.AppSettings;
import app.util.Permissions;

/** Shared Wi-Fi network callback state. */
public abstract class NetworkState {
    /** The camera's Wi-Fi name and password, read over BLE (commands 19 and 20). */
    public static String ssid;
    public static String password;
    /** Set while one step of the Wi-Fi request chain waits for its reply. */
    public static boolean requesting;
    public static Network activeNetwork;
    /** While set, reset() does nothing. */
    public static boolean paused;
    public static boolean registered;
    /** Live Wi-Fi connectivity flag. */
    public static final MutableLiveData wifiConnected = new MutableLiveData(Boolean.FALSE);
    /** Shared network callback. */
    public static final NetworkWatcher callback = new NetworkWatcher();

    public static void reset() {
        if (paused) {
            return;
        }

        CommandQueue.enqueue(12, 0, false, CommandLambda.WIFI_IDLE, 12);

        if (registered) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) Permissions.connectivityService.getValue();
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(callback);
            }
            registered = false;
        }

        final MutableLiveData live = wifiConnected;
        if (kotlin.jvm.internal.Intrinsics.areEqual(live.getValue(), Boolean.TRUE)) {
            live.postValue(Boolean.FALSE);
        }

        ssid = null;
        password = null;
        activeNetwork = null;
    }

    /**
     * The camera's Wi-Fi address is 10.5.5.9, as the URLs give it; the "goProHost" setting points
     * them at another host (for runs without a camera).
     */
    public static String host(final String given) {
        final android.content.SharedPreferences prefs = AppSettings.prefs;
        final String override = prefs != null ? prefs.getString("goProHost", null) : null;
        return override != null && override.length() != 0 ? given.replace("10.5.5.9", override) : given;
    }
}
