/*
 * Shows a "Calculating" status, suspends until TripStore hands back the trip list, then launches
 * RecalcTripsCoroutine with it on the database scope.
 */
package app.lorlelio

import app.records2.TripStore
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips
import kotlinx.coroutines.launch
import com.pelderex.vespasnoop.repos.entities.RecTrip
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class LoadTripsCoroutine(private val parent: ActPrefsTrips) {
    suspend operator fun invoke() {
        parent.showStatusDialog("Calculating", null)
        // The loader gets the raw continuation and must either return the list at once or return
        // the suspended marker and resume later.
        val trips  = suspendCoroutineUninterceptedOrReturn<ArrayList<RecTrip>> { TripStore.loadAllTripsAsync(it, 0) }
        DB.dbScope.launch(block = RecalcTripsCoroutine(trips, parent, null) as suspend CoroutineScope.() -> Unit)
    }
}
