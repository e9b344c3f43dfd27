/*
 * Starts a trip import from the Uri and mirrors its progress in the activity's status dialog until
 * the import's status flow emits null. It then keeps the last message up for two seconds before
 * closing the dialog.
 */
package app.lorlelio

import android.net.Uri
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips
import app.importer.ImportTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch

    internal class ImportTripsJob(private val activity: ActPrefsTrips,
                                  private val other: Uri?, private val replace: Boolean
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.showStatusDialog("Importing", null)
            val task = ImportTask(9)
            // Launched in the database scope rather than this coroutine, so the import's job is
            // not a child of this one and is not cancelled with it.
            DB.dbScope.launch(block = app.backup.ImportTripsJob(task, other, replace, null) as suspend CoroutineScope.() -> Unit)
            // Show progress until the import reports it is finished
            task.status.takeWhile { it != null }.collect(TripStatusCallback(activity, 0))
            delay(2000)
            activity.showStatusDialog(null, null)
        }
    }
