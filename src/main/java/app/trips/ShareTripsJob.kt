/*
 * Shows a "Loading" status and makes sure the database is open before reading summaries from
 * WheelRatioQuery.get. It then clears the status and shows the summaries one per line in a
 * Material alert dialog.
 */
package app.trips

import app.records2.WheelRatioQuery
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.trips.ActTrips
import kotlinx.coroutines.withContext

internal suspend fun ActTrips.shareTrips()
{
    this.showStatusDialog("Loading", null)

    DB.ensureOpen()
    val tripSummary = WheelRatioQuery.get()
    val builder = MaterialAlertDialogBuilder(this)

    this.showStatusDialog(null, null)
    // An empty result still opens the dialog, with an empty message.
    builder
        .setMessage(tripSummary.joinToString("\n") { summary -> summary.toString() })
        .show()
}
