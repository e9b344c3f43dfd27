/*
 * Runs a trip backup on the database dispatcher behind a "Backing up" dialog, then clears the
 * dialog and passes the outcome text to a message coroutine launched on the activity's lifecycle
 * scope.
 */
package app.lorlelio

import androidx.lifecycle.lifecycleScope
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips
import app.backup.BackupToFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

    internal class BackupTripsJob(private val trips: ActPrefsTrips) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            trips.showStatusDialog("Backing up", null)
            // Any Throwable, cancellation included, becomes an "Error: " status, using toString
            // when the error has no message.
            val status: String = try {
                withContext(DB.dispatcher, BackupToFolder(false, null) as suspend CoroutineScope.() -> String)
            } catch (err: Throwable) {
                "Error: " + (err.message ?: err.toString())
            }
            trips.showStatusDialog(null, null)
            trips.lifecycleScope.launch(block = ShowMessageCoroutine(trips, status, null) as suspend CoroutineScope.() -> Unit)
        }
    }
