/*
 * Saves the view model's current trip through TripStore.saveTrip.
 */
package app.trips

import com.pelderex.vespasnoop.ui.trips.ActTrip
import app.records2.TripStore

class TripRecordWriter(private val trip: ActTrip) {

    suspend operator fun invoke() {
        TripStore.saveTrip(trip.viewModel.trip)
    }
}
