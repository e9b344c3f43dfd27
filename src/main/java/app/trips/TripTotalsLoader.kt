/*
 * Adds up the record counts from the given list, the active bikes, the trip points and extra
 * points, and the sensor records, reading each under its own mutex. It calls
 * DeviceUtils.restartScanJob when the total exceeds 100000.
 */
package app.trips

import app.util.DeviceUtils
import kotlinx.coroutines.sync.withLock

internal suspend fun loadTripTotals(records: List<*>?, trip: TripViewModel) {
    var total = 0
    if (records != null) {
        total = TripViewModel.countRecords(trip, records) + total
    }

    trip.scanMutex.withLock {
        total += TripViewModel.countRecords(trip, trip.activeBikes)
    }

    trip.tripMutex.withLock {
        total += TripViewModel.countRecords(trip, trip.points)
        total += TripViewModel.countRecords(trip, trip.extraPoints)
    }

    trip.sensorMutex.withLock {
        total += TripViewModel.countRecords(trip, trip.sensorRecords)
    }

    // A total of exactly 100000 does not restart the job.
    if (total > 100000) {
        DeviceUtils.restartScanJob()
    }
}
