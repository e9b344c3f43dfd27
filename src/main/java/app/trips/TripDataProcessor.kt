/*
 * Turns the view model's pending load result into stored records and per-channel value ranges.
 * First a single Default-dispatcher job runs ProcessKeysTask over all rows, and its per-column
 * [min, max] pairs are merged into the result's limits. Then, holding loadMutex, the rows are
 * either adopted or used for a parallel refresh, and the trip's time span is widened. Finally,
 * holding rangeMutex, the ranges are published by channel name. loadResult must be non-null on
 * entry; it is cleared under trip.lock before notifyLoaded and LoadKeysTask run, and a closed trip
 * has its rows released instead.
 */
package app.trips

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import utils.AppScopes
import utils.Workers
import java.util.ArrayList
import java.util.concurrent.CancellationException

class TripDataProcessor(private val trip: TripViewModel) {
    suspend fun run() {
        val t = trip.trip
        // The !! throws if no load result is pending, so this may only run once per result stored
        // in loadResult.
        val triple = trip.loadResult!!
        val ranges = triple.columns
        val minsAccum = triple.limits
        val channels = triple.names
        val rawRecs = triple.rows

        // PROCESS RECORDS
        // ---------------
        if (trip.closed) {
            // Skip
            trip.release(rawRecs)
        } else if (rawRecs.isEmpty()) {
            // No data
        } else {
            val chunkSize = rawRecs.size
            val jobs = ArrayList<Job>(1)
            val chunkRanges = ArrayList<Array<DoubleArray?>>(1)
            // Each column slot starts as [Double.MAX_VALUE, 0.0]. Merged unchanged with an
            // existing [2.0, 5.0], it leaves that range as it is.
            chunkRanges.add(Array<DoubleArray?>(ranges.size) { doubleArrayOf(Double.MAX_VALUE, 0.0) })
            jobs.add(
                trip.viewModelScope.launch(
                    Dispatchers.Default,
                    block = ProcessKeysTask(chunkRanges, chunkSize, rawRecs, ranges, trip)
                )
            )
            try {
                // A caught CancellationException is swallowed, so merging continues with whatever
                // the job wrote into chunkRanges.
                jobs.joinAll()
            } catch (e: CancellationException) {
            }
            val chunks = 1

            // PROCESS DATA
            for (i1 in 0 until ranges.size) {
                for (i2 in 0 until chunks) {
                    val i3 = chunkRanges.get(i2)[i1]
                    // An empty slot takes the chunk pair as it is; otherwise min and max widen.
                    // For example, [3, 10] merged with [1, 8] gives [1, 10].
                    if (minsAccum.get(i1)==null)
                        minsAccum[i1] = i3
                    else {
                        // The !! throws if the chunk left this column's pair null.
                        minsAccum[i1]!!.set(0, minOf(minsAccum.get(i1)!![0], i3!![0]))
                        minsAccum[i1]!!.set(1, maxOf(minsAccum.get(i1)!![1], i3!![1]))
                    }
                }
            }
        }

        // closed is checked again because it can change while this method is suspended in joinAll.
        if (trip.closed) {
            trip.release(rawRecs)
        } else {
            trip.loadMutex.lock()
            try {

                // DATA LOAD / REFRESH RECS
                if (trip.bikeRecs.isEmpty())
                    trip.bikeRecs = rawRecs
                else if (rawRecs.isNotEmpty()) {
                    // Equal index ranges mean equal sizes; the first position whose sourceId
                    // differs notifies every listener once, then the scan stops.
                    if (trip.bikeRecs.indices == rawRecs.indices) {
                        for (i in 0 until trip.bikeRecs.size) {
                            if (trip.bikeRecs.get(i)!!.sourceId != rawRecs.get(i)!!.sourceId) {
                                // The loop runs over a copy, so a listener that changes
                                // errorListeners does not disturb it.
                                for (optimiser in ArrayList(trip.errorListeners)) {
                                    optimiser("DB optimise required.")
                                }
                                break
                            }
                        }
                    } else {
                        // A size mismatch is only reported; the worker refresh below still runs.
                        for (optimiser in ArrayList(trip.errorListeners)) {
                            optimiser("DB load error\n\nindices mismatch")
                        }
                    }

                    // Refresh the records in parallel, one slice per worker
                    val workers = Workers.count
                    // Integer division: 10 records over 4 workers gives 2 each. The worker index
                    // and worker count are passed with it.
                    val perWorker = trip.bikeRecs.size / workers
                    val workerJobs = ArrayList<Job>(workers)
                    for (i1 in 0 until workers) {
                        workerJobs.add(
                            trip.viewModelScope.launch(
                                Dispatchers.Default,
                                block = RecordIndexTask(i1, perWorker, workers, trip, rawRecs)
                            )
                        )
                    }
                    try {
                        workerJobs.joinAll()
                    } catch (e: CancellationException) {
                    }
                    // Above 100000 rows, LargeLoadTask is started on the background scope and not
                    // awaited.
                    if (rawRecs.size > 100000) {
                        AppScopes.background.launch(block = LargeLoadTask(trip, null, rawRecs))
                    }
                }

                // ALL RAW RECORDS LOADED
                val oldest = trip.bikeRecs.firstOrNull()
                val newest = trip.bikeRecs.lastOrNull()
                if (oldest != null) {
                    // A timestamp of zero or less counts as unset and takes the oldest record's
                    // time; otherwise the earlier time is kept.
                    t!!.timestamp = if (t.timestamp <= 0)
                        oldest.time
                    else
                        minOf(t.timestamp, oldest.time)
                    // Long.MAX_VALUE from getMaxTime counts as unset.
                    t.cache.timeMax = if (t.getMaxTime() == Long.MAX_VALUE)
                        newest!!.time
                    else
                        maxOf(t.getMaxTime(), newest!!.time)
                }
            } finally {
                // The unlock sits in finally, so an exception while refreshing cannot leave
                // loadMutex held.
                trip.loadMutex.unlock()
            }

            // Finalize
            trip.rangeMutex.withLock {
                for (i in 0 until ranges.size) {
                    // Only columns that received a range are published, keyed by the channel name
                    // at the same index.
                    if (minsAccum.get(i)!=null) {
                        trip.channelRanges.put(channels.get(i), minsAccum.get(i)!!)
                    }
                }
            }
        }
        synchronized(trip.lock) {
            trip.loadResult = null
        }

        // PROCESS LOADED DATA
        trip.notifyLoaded()
        trip.viewModelScope.launch(block = LoadKeysTask(trip, channels))
    }
}
