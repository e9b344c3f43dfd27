package app.backup

import app.records2.TripStore

suspend fun backgroundDelay() {

    val tripStore = TripStore.instance
    // The result is discarded; only the call's side effects matter.
    tripStore.fetchTrips(0L, 1, 1)
}
