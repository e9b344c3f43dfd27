/*
 * Deletes the activity's current trip on the database dispatcher behind a "Deleting" status
 * dialog. It then closes the dialog and finishes with RESULT_OK and refresh set to true.
 */
package app.trips

import android.app.Activity
import android.content.Intent
import app.records2.DeleteTripJob
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.withContext

internal suspend fun deleteTrip(trip: ActTrip) {
    trip.showStatusDialog("Deleting", null)
    val current = trip.viewModel.trip
    // With no loaded trip nothing is deleted, but the activity still finishes with the refresh
    // result.
    if (current != null) {
        DB.ensureOpen()
        withContext(DB.dispatcher, DeleteTripJob(current.tripId))
    }
    trip.showStatusDialog(null, null)
    trip.refreshOnExit = true
    trip.setResult(Activity.RESULT_OK, Intent().putExtra("refresh", trip.refreshOnExit))
    trip.finish()
}
