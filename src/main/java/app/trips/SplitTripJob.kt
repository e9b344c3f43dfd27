/*
 * Splits the open trip at the touch line of the first graph series set by running TripSplitTask on
 * the database dispatcher. It then returns RESULT_OK with a refresh extra and finishes the
 * activity.
 */
package app.trips

import android.app.Activity
import android.content.Intent
import app.records2.TripSplitTask
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.withContext

internal suspend fun ActTrip.splitTrip()
{
    val points = this.graphSeriesSets

    // Returns before any status dialog or database work.
    if(points.isEmpty())
        return

    this.showStatusDialog("Splitting", null)

    // Needs a loaded trip; the !! throws if trip is null, and by then the "Splitting" status is
    // already showing.
    val tripId          = this.viewModel.trip!!.tripId
    val touchLine       = points[0].graph.touchLine

    DB.ensureOpen()
    withContext(DB.dispatcher, TripSplitTask(tripId, touchLine))

    this.showStatusDialog(null, null)
    this.refreshOnExit = true
    // The extra is always true here, because the flag is set just above.
    this.setResult(Activity.RESULT_OK,  Intent().putExtra("refresh", this.refreshOnExit))
    this.finish()
}
