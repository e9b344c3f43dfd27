/*
 * Fills a speed graph dialog's series, then hands control to GraphDialogContinuation on the
 * activity's lifecycle scope. Only when the dialog is not visible does run take recordMutex and
 * then tripMutex. It asks the dialog for fastest times with a limit of 10 for a single bike and 5
 * otherwise, releases both locks in reverse order and passes the result to fillSeries.
 */
package app.metrics

import androidx.lifecycle.lifecycleScope
import app.model.DeviceCacheEntry
import app.trips.TripViewModel
import kotlinx.coroutines.launch

class TripProcessor(
    private val owner: SpeedGraphDialog,
    private val session: TripViewModel,
    private val bikes: List<DeviceCacheEntry>
) {

    suspend fun run() {

        var result: List<*>? = null

        if (!owner.visible) {
            val lock1 = session.recordMutex
            lock1.lock(null)
            try {
                val lock2 = session.tripMutex
                lock2.lock(null)
                try {
                    val active = session.activeBikes
                    val points = session.points
                    val trimmed = bikes
                    val limit = if (bikes.size == 1) 10 else 5
                    val fastest = owner.findFastestTimes(active, points, trimmed, limit)

                    result = fastest
                } finally {
                    lock2.unlock(null)
                }
            } finally {
                lock1.unlock(null)
            }

            owner.fillSeries(session, result as List<List<Candidate>>)
        }

        owner.activity.lifecycleScope.launch { GraphDialogContinuation(owner, session).run() }
    }
}
