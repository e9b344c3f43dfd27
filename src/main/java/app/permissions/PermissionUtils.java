package app.permissions;

import android.Manifest;
import android.os.Build;

import app.util.Permissions;

import java.util.HashSet;

/**
 * The runtime permission groups of PermissionActivity's permission sets, and the cached parse of
 * the enabled notification listeners setting.
 */
public final class PermissionUtils {
    // Set 2: location up to Android 12 (background location from API 29, as Permissions holds it).
    public static final String[] locationUpTo12 = Permissions.locationPermissions;
    // Set 3: from Android 13 the foreground-service notification needs its own permission too.
    public static final String[] location13Plus = concat(Permissions.locationPermissions, Permissions.notificationPermissions);
    // Set 4: Bluetooth up to Android 11.
    public static final String[] bluetoothUpTo11 = new String[] {
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN };
    // Set 5: Bluetooth from Android 12.
    public static final String[] bluetooth12Plus = new String[] {
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN };
    // Set 8: the "Nearby devices" permission group, which exists from Android 12 only.
    public static final String[] nearbyDevices = Build.VERSION.SDK_INT >= 31
            ? bluetooth12Plus : new String[0];
    // Set 9: the street and speed-limit lookup goes over the network.
    public static final String[] streets = new String[] {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE };

    // Last value of the enabled_notification_listeners setting and the class names parsed from it;
    // guarded by the PermissionUtils class lock.
    public static String lastListenersSetting;
    public static HashSet<String> listenerClasses = new HashSet<>();

    public static boolean areGranted(String[] permissions) {
        return Permissions.hasPermissions(permissions);
    }

    // Below Android 12 the new Bluetooth permissions don't exist, so there is nothing to grant.
    public static boolean hasBluetooth12Plus() {
        return Build.VERSION.SDK_INT < 31 || areGranted(bluetooth12Plus);
    }

    private static String[] concat(String[] a, String[] b) {
        String[] result = new String[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
