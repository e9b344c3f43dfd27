package util

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.util.AppSettings

/** The settings (AppSettings) under the names the trip screen uses for them. */
object GlobalState {
    /** The pro state. */
    val unlocked: MutableLiveData<Boolean> get() = AppSettings.proState
    val prefs: SharedPreferences get() = AppSettings.prefs
    var imperialUnits: Boolean
        get() = AppSettings.useMiles
        set(value) { AppSettings.useMiles = value }
    /** Temperatures in °F (the "displayFahrenheit" setting). */
    var fahrenheit: Boolean
        get() = AppSettings.debugLogging
        set(value) { AppSettings.debugLogging = value }
    /** 0 standard, 1 satellite, 2 topographic (pref "mapType"). */
    var mapSource: Int
        get() = AppSettings.mapType
        set(value) { AppSettings.mapType = value }
    /** The phone's position on the trip map (pref "showCurrentPos"). */
    var showGpsData: Boolean
        get() = AppSettings.autoRecord
        set(value) { AppSettings.autoRecord = value }
    val useGps: Boolean get() = AppSettings.gpsEnabled
    /** "gps", "fused", "network", "passive" or "google". */
    val locationSource: String? get() = AppSettings.gpsProvider
    val lastLat: Double get() = AppSettings.lastLat
    val lastLon: Double get() = AppSettings.lastLon

    /** The series keys of the trip graphs, per graph; of the map-only view. */
    @Suppress("UNCHECKED_CAST")
    val graphSeriesKeys: List<List<String?>> get() = AppSettings.columns as List<List<String?>>
    @Suppress("UNCHECKED_CAST")
    val mapGraphSeriesKeys: List<List<String?>> get() = AppSettings.columnsMap as List<List<String?>>

    fun saveGraphKeys(keys: List<List<String?>>, forMap: Boolean) = AppSettings.setColumns(ArrayList(keys), forMap)

    /** kPa in the pressure unit shown. */
    fun toPressureUnit(kpa: Double): Double = AppSettings.formatPressure(kpa)

    fun formatDistance(meters: Double): String = AppSettings.formatDistance(meters)
}
