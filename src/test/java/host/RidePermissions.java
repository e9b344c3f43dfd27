package host;

import android.Manifest;
import android.app.Application;
import android.os.PowerManager;

import app.util.Permissions;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Every permission the ride service needs, and the battery-optimisation exemption, given and taken. */
public final class RidePermissions {
    private RidePermissions() {
    }

    public static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        setExempt(true);
    }

    /** The exemption lives in the power manager the app keeps for the whole run. */
    public static void reset() {
        setExempt(false);
    }

    private static void setExempt(boolean exempt) {
        Shadows.shadowOf((PowerManager) Permissions.powerManager.getValue())
                .setIgnoringBatteryOptimizations(RuntimeEnvironment.getApplication().getPackageName(), exempt);
    }
}
