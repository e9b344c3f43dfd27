/*
 * Runs TripMergeTask for the two trips on the database dispatcher behind a "Joining" status
 * dialog. It then closes the dialog and finishes the activity with RESULT_OK and refresh set to
 * true.
 */
package app.trips

import android.app.Activity
import android.content.Intent
import app.records2.TripMergeTask
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.repos.entities.RecTrip
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.withContext

internal suspend fun mergeTrips(trip: ActTrip, from: RecTrip, to: RecTrip) {
    trip.showStatusDialog("Joining", null)
    DB.ensureOpen()
    withContext(DB.dispatcher, TripMergeTask(from, to))
    trip.showStatusDialog(null, null)
    trip.refreshOnExit = true
    trip.setResult(Activity.RESULT_OK, Intent().putExtra("refresh", trip.refreshOnExit))
    trip.finish()
}
