/*
 * Reduces tyre pressure monitoring records to per-wheel minimum and maximum pressure and
 * temperature, then stores both the records and these values in the view model. If the view
 * model's TPMS load is deferred, it hands the records to cancelTpms instead. Both paths end in
 * repo.finish().
 */
package app.trips

import com.pelderex.vespasnoop.repos.entities.RecTpms
import kotlinx.coroutines.sync.withLock

class TpmsStatsBuilder(private val repo: TripViewModel, private val tpmsRecords: ArrayList<RecTpms>) {

    suspend operator fun invoke() {
        // Min/max of pressure and temperature for each of the two wheels
        val wheelData = Array(2) { Array(2) { doubleArrayOf(Double.MAX_VALUE, 0.0) } }
        tpmsRecords.filter { it.wheelPos in 1..2 }.forEach { tpms ->
            val wi = tpms.wheelPos - 1
            wheelData[wi][0][0] = minOf(wheelData[wi][0][0], tpms.pressure.toDouble())
            wheelData[wi][0][1] = maxOf(wheelData[wi][0][1], tpms.pressure.toDouble())
            wheelData[wi][1][0] = minOf(wheelData[wi][1][0], tpms.temp.toDouble())
            wheelData[wi][1][1] = maxOf(wheelData[wi][1][1], tpms.temp.toDouble())
        }
        // A min still at Double.MAX_VALUE means that wheel had no records, so it becomes 0.0.
        for (wi in wheelData.indices) for (di in wheelData[wi].indices) { if (wheelData[wi][di][0] == Double.MAX_VALUE) wheelData[wi][di][0] = 0.0 }

        if (repo.tpmsDeferred) {
            repo.cancelTpms(tpmsRecords)
            repo.finish()
            return
        }
        repo.recordMutex.withLock {
            repo.tpmsRecords = tpmsRecords
            if (!tpmsRecords.isEmpty()) {
                repo.trip?.let { tr ->
                    tr.timestamp = if (tr.timestamp <= 0L) repo.tpmsRecords.first().timestamp else minOf(tr.timestamp, repo.tpmsRecords.first().timestamp)
                    tr.cache.timeMax = if (tr.maxTime() == Long.MAX_VALUE) repo.tpmsRecords.last().timestamp else maxOf(tr.maxTime(), repo.tpmsRecords.last().timestamp)
                }
            }
            repo.valuesMutex.withLock {
                // valuesMutex is taken inside recordMutex. Keys look like tpms:2:1 for the second
                // wheel's temperature.
                for (wi in 0..1) for (di in 0..1) repo.valuesByKey["tpms:${wi + 1}:$di"] = wheelData[wi][di]
            }
        }
        repo.finish()
    }
}
