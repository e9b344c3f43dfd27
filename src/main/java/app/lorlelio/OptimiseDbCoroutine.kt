/*
 * Runs the database optimisation on the database dispatcher behind an "Optimising" status, then
 * clears the status and shows the saving in a snackbar.
 */
package app.lorlelio

import app.backup.OptimiseDatabase
import com.google.android.material.snackbar.Snackbar
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class OptimiseDbCoroutine(private val parent: ActPrefsTrips) {
    suspend operator fun invoke() {
        parent.showStatusDialog("Optimising", null)
        val saving: Long = withContext(DB.dispatcher, OptimiseDatabase(2, null) as suspend CoroutineScope.() -> Long)
        parent.showStatusDialog(null, null)
        // bytes saved, rounded to the nearest megabyte
        val megabytes = (saving + 524288) / 1048576
        // The snackbar needs at least 524,288 bytes saved: 600,000 gives (600000 + 524288) /
        // 1048576 = 1, while 500,000 gives 0.
        if (megabytes > 0L) {
            val root = parent.binding.rootLayout
            Snackbar.make(root, "Saved " + megabytes + "MB", Snackbar.LENGTH_SHORT).show()
        }
    }
}
