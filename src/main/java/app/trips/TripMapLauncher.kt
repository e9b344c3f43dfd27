/*
 * Opens a geo: URI at zoom 12 for the point interpolated at the trip's touch time. If there is
 * none, it falls back to the centre of the trip's GPS bounding box.
 */
package app.trips

import android.net.Uri

import com.pelderex.vespasnoop.ui.trips.ActTrip
import geo.GeoPoint
import app.ui2.ViewUtils

class TripMapLauncher(private val trip: ActTrip) {

    suspend operator fun invoke() {
        var point = trip.viewModel.interpolatePoint(trip.touchTime)
        val bbox = trip.viewModel.trip?.cache?.gpsMinMax
        // no point at the touch time: fall back to the centre of the trip's bounding box
        if (point == null && bbox != null && bbox[0].toDouble() != Double.MAX_VALUE &&
            (bbox[0].toDouble() != bbox[2].toDouble() || bbox[1].toDouble() != bbox[3].toDouble())) {
            point = GeoPoint((bbox[0].toDouble() + bbox[2].toDouble()) / 2.0, (bbox[1].toDouble() + bbox[3].toDouble()) / 2.0)
        }
        point?.let { p ->
            val label = p.longitude.toString() + "," + p.latitude
            ViewUtils.openUrl("geo:$label?z=12&q=${Uri.encode(label)}")
        }
    }
}
