package app.lorlelio

import app.records2.TripStore
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips
import kotlinx.coroutines.launch

internal class LoadTripsCoroutine(private val parent: ActPrefsTrips) {
    suspend operator fun invoke() {
        parent.showStatusDialog("Calculating", null)
        val trips  = TripStore.fetchAllTrips ()
        // The trips are processed in the database scope, so this returns without waiting for them.
        DB.dbScope.launch { TripsLoadedCoroutine(trips, parent).loop() }
    }
}
