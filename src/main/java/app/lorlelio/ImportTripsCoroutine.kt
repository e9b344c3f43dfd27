/*
 * Imports trips from a Uri while the parent's status dialog shows progress. A TripImporter,
 * holding a weak reference to the parent, runs as a job on the app-wide background scope, and its
 * buffer supplies status text until a null arrives.
 */
package app.lorlelio

import android.net.Uri
import app.backup.LoadBackupJob
import app.backup.TripImporter
import app.util.AppState
import kotlinx.coroutines.CoroutineScope
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal class ImportTripsCoroutine(private val parent: ActPrefsTrips, private val uri: Uri) {
    suspend operator fun invoke() {
        parent.showStatusDialog("Importing", null)
        val importer = TripImporter()
        importer.cachedRef = WeakReference(parent)
        AppState.backgroundScope.launch(block = LoadBackupJob(importer, uri, null) as suspend CoroutineScope.() -> Unit)
        // show the importer's progress until it stops reporting
        importer.buffer.takeWhile { it != null }.collect { status -> parent.showStatusDialog(status as String?, null) }
        // Keeps the last status on screen for two seconds before the dialog is given null.
        delay(2000L)
        parent.showStatusDialog(null, null)
    }
}
