package app.gps

import android.location.LocationManager
import android.os.Build
import app.util.LocationManagerHolder

/**
 * What the phone's location service offers: GNSS measurements from the GPS provider (API 24+)
 * and the platform fused provider (API 31+).
 */
object GpsFlags {
    @JvmStatic
    val hasGnss: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
            LocationManagerHolder.getLocationManager()?.allProviders?.contains(LocationManager.GPS_PROVIDER) == true

    @JvmStatic
    val hasFused: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            LocationManagerHolder.getLocationManager()?.allProviders?.contains(LocationManager.FUSED_PROVIDER) == true
}
