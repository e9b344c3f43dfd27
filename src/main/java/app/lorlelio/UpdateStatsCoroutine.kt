/*
 * Updates the parent's statistics panel every 100 ms and never returns normally, ending only when
 * delay throws on cancellation. The title shows the database file size, and the caption lists
 * formatted counts from the database and record stores plus whether a trip is active.
 */
package app.lorlelio

import app.records2.BikeRecordDao
import app.records2.GpsRecordDao
import app.records2.TpmsRepo
import app.records2.TripStore
import com.pelderex.vespasnoop.repos.db.DB
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTrips
import kotlinx.coroutines.delay

internal class UpdateStatsCoroutine(private val parent: ActPrefsTrips) {
    suspend operator fun invoke(): Nothing {
        while (true) {
            with(parent) {
                // Rounded to the nearest megabyte: a 1,600,000-byte file gives (1600000 + 524288)
                // / 1048576 = 2MB.
                binding.titleText.text = ((DB.databaseFile.length() + 524288) / 1048576).toString() + "MB"
                binding.captionText.text = StringBuilder("DB ").append(ActPrefsTrips.formatCount(DB.pool)).append("\nTrip ").
                append(ActPrefsTrips.formatCount(TripStore.trace)).append("\nBike ").append(ActPrefsTrips.formatCount(BikeRecordDao.tracer)).append("\nGPS ").
                append(ActPrefsTrips.formatCount(GpsRecordDao.tracer)).append("\nTPMS ").append(ActPrefsTrips.formatCount(TpmsRepo.log)).append('\n').append('\n').
                append("CurrentTrip ").append(if (TripStore.hasCurrentTrip()) "active" else "idle").toString()
            }
            delay(UPDATE_PERIOD_MS)
        }
    }
    private val UPDATE_PERIOD_MS  = 100L
}
