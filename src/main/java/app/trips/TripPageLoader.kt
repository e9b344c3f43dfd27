/*
 * Loads the series whose label sits at pageIndex in tripHolder.labels, so that index must be in
 * range.
 */
package app.trips

import com.pelderex.vespasnoop.ui.trips.ActTrip

class TripPageLoader(private val trip: ActTrip, private val tripHolder: GraphData, private val pageIndex: Int) {

    suspend operator fun invoke() {
        trip.loadSeriesKey(tripHolder.labels[pageIndex])
    }
}
