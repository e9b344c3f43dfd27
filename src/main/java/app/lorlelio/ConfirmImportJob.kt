/*
 * Asks how an import from the given Uri should treat the trips already stored. It loads all trips
 * behind a "Please wait" dialog and counts those whose extras are not marked sample. With none, it
 * starts the Uri task at once. Otherwise it offers Replace and Merge buttons, each backed by a
 * TripUriDialogListener that gets the Uri plus a code: 0 for Replace, 1 for Merge.
 */
package app.lorlelio

import android.net.Uri
import app.records2.TripStore
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips
import kotlinx.coroutines.CoroutineScope
import com.pelderex.vespasnoop.repos.entities.RecTrip
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

    internal class ConfirmImportJob(private val activity: ActPrefsTrips,
                val other: Uri?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            activity.showStatusDialog("Please wait", null)

            // The loader receives the raw continuation and may return the list at once or resume
            // the continuation later.
            val add = suspendCoroutineUninterceptedOrReturn<ArrayList<RecTrip>> { TripStore.loadAllTripsAsync(it, 0) }
            activity.showStatusDialog(null, null)
            val count = add.count { !it.extras.sample }
            // With no non-sample trips there is nothing to destroy, so no choice is offered and
            // the task starts with false.
            if (count == 0) {
                ActPrefsTrips.startUriTask(
                    activity,
                    other,
                    false
                )
                return
            }
            val msg = if (count > 0)
                "Would you like to Merge the DBs or Replace the whole DB? Replace will destroy " +
                    count + " existing trips."
            else
                "Would you like to Merge the DBs or Replace the whole DB?"
            MaterialAlertDialogBuilder(activity).run {
                setCancelable(true)
                setMessage(msg)
                setPositiveButton(
                    "Replace",
                    TripUriDialogListener(
                        activity,
                        other,
                        0
                    )
                )
                setNeutralButton(
                    "Merge",
                    TripUriDialogListener(
                        activity,
                        other,
                        1
                    )
                )
                show()
            }
        }
    }
