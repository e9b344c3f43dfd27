/*
 * Static helpers report whether the app holds the runtime permissions it needs for notifications,
 * location, Bluetooth and logs. The permission arrays are chosen by API level when the class
 * loads, and every check goes through `hasPermissions`. `hasAllPermissions` joins the
 * battery-optimization exemption with the notification, location and Bluetooth checks. System
 * services are held in `kotlin.Lazy` values, so each is fetched on its first `getValue()`. Because
 * `canReadLogs` calls `hasPermissions` during initialization, `AppState.app` is read on first use
 * of the class on API 23 and up.
 */
package app.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;

import java.util.HashSet;
import java.util.List;

public abstract class Permissions {
    public static final String[] logPermissions = new String[] {
        Manifest.permission.READ_LOGS
    };
    /**
     * Below API 33 the array is empty, so `hasPermissions` runs no loop and returns true.
     */
    public static final String[] notificationPermissions = (Build.VERSION.SDK_INT < 33 ?
            new String[0] : new String[] { Manifest.permission.POST_NOTIFICATIONS });
    /**
     * API 30 and below use the legacy `BLUETOOTH` permission; API 31 and up need
     * `BLUETOOTH_CONNECT`.
     */
    public static final String[] bluetoothPermissions = (Build.VERSION.SDK_INT <= 30 ?
            new String[] { Manifest.permission.BLUETOOTH } : new String[] { Manifest.permission.BLUETOOTH_CONNECT });
    public static final String[] wifiStatePermissions = new String[] { Manifest.permission.ACCESS_WIFI_STATE };
    public static final String[] networkChangePermissions = new String[] { Manifest.permission.CHANGE_NETWORK_STATE };
    public static final String[] bluetoothScanPermissions = (Build.VERSION.SDK_INT <= 30 ?
            new String[] { Manifest.permission.BLUETOOTH_ADMIN } : new String[] { Manifest.permission.BLUETOOTH_SCAN });
    /**
     * From API 29 both fine and background location must be granted for `hasPermissions` to pass.
     */
    public static final String[] locationPermissions = (Build.VERSION.SDK_INT < 29 ?
            new String[] { Manifest.permission.ACCESS_FINE_LOCATION } :
                new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION });

    public static final boolean hasNotificationChannels = Build.VERSION.SDK_INT >= 26;

    public static final boolean hasBatteryOptimizationApi = (Build.VERSION.SDK_INT >= 26);

    // True below API 24
    public static final boolean prior24Api = Build.VERSION.SDK_INT < 24;

    // True below API 33 or when READ_LOGS is granted; the permission check always runs
    public static boolean canReadLogs = (Build.VERSION.SDK_INT < 33) | hasPermissions(logPermissions);

    public static HashSet pendingRequests = new HashSet();
    static public String defaultText = "";

    public static final kotlin.Lazy<android.os.PowerManager> powerManager = kotlin.LazyKt.lazy(ServiceSupplier.powerKind);

    public static boolean isBatteryOptimizationIgnored() {
        if (hasBatteryOptimizationApi) {
            PowerManager power_manager = (PowerManager) powerManager.getValue();
            // A null service counts as ignored, and so does any level below API 26, so the result
            // is true in both cases.
            if (power_manager != null)
                return power_manager.isIgnoringBatteryOptimizations(AppState.app.getPackageName());
            else
                return true;
        }
        else
            return true;
    }


    public static final kotlin.Lazy<android.media.AudioManager> audioService = kotlin.LazyKt.lazy(ServiceSupplier.audioKind);

    public static boolean hasPermissions(String[] permission) {
        if (Build.VERSION.SDK_INT < 23)
            return true;
        // The loop visits every entry, but `&&` skips `checkSelfPermission` once a denial is
        // found. For example, on API 29 with fine location denied, the background check is never
        // made and the result is false.
        boolean permissions_ok = true;
        for (int i = 0; i < permission.length; i++)
            permissions_ok = permissions_ok &&
                    (androidx.core.content.ContextCompat.checkSelfPermission(AppState.app, permission[i]) == PackageManager.PERMISSION_GRANTED);
        return permissions_ok;
    }

    public static boolean hasAllPermissions() {
        // `&&` stops at the first false, so the battery check always runs and the later checks run
        // only while each earlier one passes.
        return isBatteryOptimizationIgnored() &&
                hasPermissions(notificationPermissions) &&
                hasPermissions(locationPermissions) &&
                hasBluetoothPermissions();
    }

    public static final kotlin.Lazy<android.net.ConnectivityManager> connectivityService = kotlin.LazyKt.lazy(ServiceSupplier.connectivityKind);

    /**
     * Also needs location, so `hasAllPermissions` checks the location permissions twice.
     */
    public static boolean hasBluetoothPermissions() {
        // If Bluetooth permissions not yet granted, fail immediately
        if (!hasPermissions(bluetoothPermissions))
            return false;

        if (!hasPermissions(bluetoothScanPermissions))
            return false;

        if (!hasPermissions(locationPermissions))
            return false;
        return true;
    }

    public static final kotlin.Lazy<android.os.BatteryManager> batteryService = kotlin.LazyKt.lazy(ServiceSupplier.batteryKind);
    public static final kotlin.Lazy<android.net.wifi.WifiManager> wifiService = kotlin.LazyKt.lazy(ServiceSupplier.wifiKind);

    public static boolean isLocationEnabled() {
        // Before API 28, any enabled provider other than the passive one counts
        try {
            // A null manager falls through to false.
            LocationManager locationManager = LocationManagerHolder.getLocationManager();
            if (locationManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    return locationManager.isLocationEnabled();
                else {
                    List<String> providers;
                    providers = locationManager.getProviders(true);
                    // `getProviders(true)` lists only enabled providers. With `["passive"]` the
                    // list becomes empty and the result is false; with `["gps","passive"]` it is
                    // true.
                    providers.remove(LocationManager.PASSIVE_PROVIDER);
                    return !providers.isEmpty();
                }
            }
        } catch (Throwable ignoreMe) {
        }

        return false;
    }
}
