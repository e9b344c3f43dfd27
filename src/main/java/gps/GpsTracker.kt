package gps

import android.location.Location
import kotlinx.coroutines.Job
import location.LocationClient
import location.LocationState

/**
 * Keeps the phone's current position for the screens that show it ([clients], ActTrip's
 * "Show current position" and "GPS statistics"); the screens' own location sources feed it with
 * [onLocation]. When the last screen goes, [update] drops the kept position and statistics.
 */
object GpsTracker {
    /** Screens showing the current position. */
    @JvmField
    var clients = 0

    /** The pending [update]. */
    @JvmField
    var job: Job? = null

    private var ready = false

    /** Starts the statistics afresh when no screen held them. */
    @JvmStatic
    fun init() {
        if (!ready || clients <= 0) {
            LocationState.stats.reset()
            ready = true
        }
    }

    /** Keeps or drops the position, after the number of screens changed. */
    @JvmStatic
    suspend fun update() {
        if (clients <= 0) {
            clients = 0
            LocationState.last = null
            LocationState.stats.reset()
            ready = false
        }
    }

    /** A new fix for [client]: kept as the last position, counted, and shown. */
    @JvmStatic
    fun onLocation(client: LocationClient, location: Location) {
        LocationState.last = location
        LocationState.stats.add(location)
        client.setLocation(location)
    }
}
