/*
 * Polls the last activity time and the busy state of the pool and record stores. Once both show
 * idleness, it closes the database, starts the task runner and clears the observer.
 */
package app.backup

import android.os.SystemClock
import app.records2.BikeRecordDao
import app.records2.GpsRecordDao
import app.records2.TpmsRepo
import app.records2.TripStore
import app.util.AppState
import com.pelderex.vespasnoop.repos.db.DB
import kotlinx.coroutines.delay

/** Waits until none of the stores has been busy for at least a minute,
 * then closes the database. */
suspend fun idleWaitLoop() {

    while (true) {
        val elapsedMillis = SystemClock.elapsedRealtime() - DB.lastBackupMillis
        if (elapsedMillis < 60000L) {
            // Sleeps only for the remainder. For example, after 45000 ms have elapsed it waits
            // 15000 ms, then checks again.
            delay(60000L - elapsedMillis)
        } else {
            val anyActive = DB.pool.isBusy() || GpsRecordDao.tracer.isBusy()
                    || BikeRecordDao.tracer.isBusy() || TripStore.trace.isBusy() || TpmsRepo.log.isBusy()
            if (anyActive) {
                // Any busy store resets the timestamp, which restarts the full minute wait.
                DB.lastBackupMillis = SystemClock.elapsedRealtime()
            } else {
                DbOps.closeDatabase()

                AppState.startTaskRunner()

                DB.observer = null
                break
            }
        }
    }
}
