package app.trips

import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.CoroutineScope

/**
 * Puts ActTrip's touch marker on the track at the touch time, and with [moveMap] centres the map
 * there; without a track point at that time the marker goes (TripLoader runs it when no trip was
 * found).
 */
class TripMarkerUpdater(private val trip: ActTrip, private val moveMap: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (trip.isFinishing) return
        val point = trip.viewModel.interpolatePoint(trip.touchTime)
        if (point == null) {
            trip.clearTouchMarker()
            return
        }
        trip.scrollToTime(trip.touchTime, false, true)
        if (moveMap) trip.binding.map.controller.animateTo(point)
    }
}
