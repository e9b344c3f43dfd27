/*
 * Runs TripDeleteTask for the current trip, which must be non-null, on the database dispatcher
 * under a Trimming status. It then clears the status, flags a refresh on exit and reloads.
 */
package app.trips

import com.pelderex.vespasnoop.ui.trips.ActTrip
import app.records2.TripStore
import app.records2.TripDeleteTask
import com.pelderex.vespasnoop.repos.db.DB

class TripTrimmer(private val trip: ActTrip) {

    suspend operator fun invoke() {
        trip.showStatusDialog("Trimming", null)
        withContext(DB.dispatcher, TripDeleteTask(trip.viewModel.trip!!.tripId))
        trip.showStatusDialog(null, null)
        trip.refreshOnExit = true
        trip.startTripLoad()
    }
}
