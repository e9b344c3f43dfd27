package app.trips

import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.CoroutineScope

/** Shows the track lines buildTripPath made (off the main thread) on ActTrip's map. */
class ShowTripPathTask(private val trip: ActTrip, private val overlays: List<Any>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!trip.isFinishing) trip.showRoute(overlays)
    }
}
