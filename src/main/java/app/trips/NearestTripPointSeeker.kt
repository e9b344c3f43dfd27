/*
 * Finds the point in the view model's trip nearest the target by squared latitude and longitude
 * difference, scanning under the trip mutex, then scrolls the trip view to that point's id after
 * releasing the lock.
 */
package app.trips

import com.pelderex.vespasnoop.ui.trips.ActTrip
import geo.MapPoint
import kotlinx.coroutines.sync.withLock

suspend fun seekNearestTripPoint(trip: ActTrip, target: MapPoint) {
    val m = trip.viewModel.tripMutex
    var bestId: Long = 0
    m.withLock {
        var bestDist = Double.MAX_VALUE
        for (p in trip.viewModel.points) {
            val dx = p.latitude - target.latitude
            val dy = p.longitude - target.longitude
            val dist = dx * dx + dy * dy
            if (dist < bestDist) {
                bestDist = dist
                bestId = p.id
            }
        }
    }
    // An id of 0 means nothing was chosen, as when the point list is empty, so no scroll happens.
    if (bestId != 0L) {
        trip.scrollToTime(bestId, fastScroll = false, forceScroll = true)
    }
}
