package calc

import android.location.Location
import app.gps.GpsHost
import app.gps.GpsProvider
import app.metrics.Zero60Helpers
import app.model.DeviceCacheEntry
import app.permissions.PermissionActivity

/** What a location source reports to, under the trip screen's names: a source started, a new fix. */
interface CalcHost : GpsHost {
    fun onSourceChanged(source: GpsProvider)

    fun onLocationUpdate(location: Location)

    override fun onProviderStarted(provider: GpsProvider) = onSourceChanged(provider)

    override fun onLocation(location: Location) = onLocationUpdate(location)
}

/**
 * The calc exports of the trip menu: the zero-to-60 speed steps (items 11 on) as the thresholds the
 * speed graph dialog reads, and their set-up dialog (item 111).
 */
object CalcExports {
    fun items(): Array<DeviceCacheEntry> = DeviceCacheEntry.listOf(Zero60Helpers.getSpeedSteps().toList()).toTypedArray()

    fun configure(parent: PermissionActivity, onDone: (Any?) -> Unit) = Zero60Helpers.showZero60Dialog(parent, onDone)
}
