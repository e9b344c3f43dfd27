/*
 * Works out which trip the activity shows and then drives its display. If the view model has no
 * trip yet, the trip id and the time window come from intent extras: id -1 builds a trip with id
 * -1, 0 takes the first stored trip, and any other id is read on the DB dispatcher. Without pro
 * state, a trip that is not visible is limited to a one-hour window. The busy flag is cleared
 * before either the missing-trip view or the full map, graph and channel load runs. A follow-up
 * task may be scheduled, and tripLoadStarted is reset last.
 */
package app.trips

import androidx.lifecycle.lifecycleScope
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.repos.entities.RecTrip
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.records2.ReadTripJob
import app.trips.StoredTrips as TripStore
import app.adapter.DispatchTask
import app.util.AppSettings
import utils.TimeFormats
import java.util.Date

class TripLoader(
    private val trip: ActTrip,
) {
    suspend fun run() {
        trip.setBusy(true)

        var tripId = 0
        if (trip.viewModel.trip == null) {
            // The id is cut to 16 bits, so an extra of 70000 becomes 4464.
            tripId = trip.intent.getIntExtra("trip_id", 0).toShort().toInt()
            // Long.MIN_VALUE and Long.MAX_VALUE mean that side of the window is unbounded; later
            // steps test for these values.
            trip.viewModel.startTime = trip.intent.getLongExtra("timeMin", Long.MIN_VALUE)
            trip.viewModel.endTime = trip.intent.getLongExtra("timeMax", Long.MAX_VALUE)
            trip.viewModel.loading = trip.intent.getBooleanExtra("mapOnly", false)

            when (tripId) {
                -1 -> {
                    trip.viewModel.trip = RecTrip(id = -1)
                }

                0 -> {
                    trip.viewModel.trip = TripStore.fetchTrips(
                        minTimestamp = 0L.toLong(),
                        action = 1,
                        timeZoneId = 47,
                    ).firstOrNull()
                }

                else -> {
                    DB.assertNotDbThread()
                    trip.viewModel.trip = withContext(DB.dispatcher, ReadTripJob(tripId.toShort(), 0))
                }
            }
        }

        // tripId stays 0 when the view model already had a trip, so only a freshly built id -1
        // trip gets its title set here.
        if (trip.viewModel.trip != null && tripId == -1) {
            if (trip.viewModel.startTime == Long.MIN_VALUE) {
                trip.viewModel.trip!!.extras.title = "All"
            } else {
                trip.viewModel.trip!!.extras.title =
                    "${
                        TimeFormats.dateFormat.get()!!.format(Date(trip.viewModel.startTime))
                    } - ${
                        TimeFormats.dateFormat.get()!!.format(Date(trip.viewModel.endTime))
                    }"
            }
        }
        // A proState of false or null both count as not pro.
        if (AppSettings.proState.value != true) {
            if (trip.viewModel.trip != null && !trip.viewModel.trip!!.extras.visible) {
                // With a cache, the hour runs forward from startTime (or the trip timestamp).
                // Without one, it runs back from endTime (or now), so an end of T gives a start of
                // T - 3600000.
                if (trip.viewModel.trip!!.hasCache) {
                    if (trip.viewModel.startTime == Long.MIN_VALUE) {
                        trip.viewModel.startTime = trip.viewModel.trip!!.timestamp
                    }
                    trip.viewModel.endTime = trip.viewModel.startTime + 60L * 60L * 1000L
                } else {
                    if (trip.viewModel.endTime == Long.MAX_VALUE) {
                        trip.viewModel.endTime = System.currentTimeMillis()
                    }
                    trip.viewModel.startTime = trip.viewModel.endTime - 60L * 60L * 1000L
                }
            }
        }
        trip.setBusy(false)
        trip.invalidateOptionsMenu()
        if (trip.viewModel.trip == null) {
            trip.refreshHeader()
            trip.clearDisplay()
            trip.lifecycleScope.launch(block = TripMarkerUpdater(trip, false))
            trip.showMissingTrip()
        } else {
            trip.refreshHeader()

            ActTrip.updateStatsVisibility(trip)
            // Zooming is skipped once the user has moved the map, but the saved position is still
            // restored.
            if (!trip.mapUserMoved) ActTrip.zoomToTrip(trip)
            ActTrip.restoreMapPosition(trip)
            ActTrip.syncGraphViews(trip)

            // Load traces
            trip.loadChannels("gps:*")

            trip.refreshTrack(false)

            // TPMS channels load only for counts from 0 to 10000 inclusive; negative or larger
            // counts skip them.
            if (trip.viewModel.trip != null
                && trip.viewModel.trip!!.cache.tpmsCnt in 0..10000
            ) {
                trip.loadChannels("tpms:*")
            }
            ActTrip.loadAllSeries(trip)
        }

        // If the newest graph time is within 60000 ms of now, DispatchTask 29 is posted to run
        // after 3000 ms.
        if (System.currentTimeMillis() -
            maxOf(
                trip.binding.primaryGraph.getTimeMax(),
                trip.binding.secondaryGraph.getTimeMax())
            < 60_000
        ) trip.binding.mapView.postDelayed(DispatchTask(29, trip), 3000)

        trip.tripLoadStarted = false
    }
}
