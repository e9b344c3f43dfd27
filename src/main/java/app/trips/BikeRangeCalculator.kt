/*
 * Computes a scaled minimum and maximum for one channel across the loaded bikes and stores it
 * under seriesKey in valuesByKey. The bikes are split into chunks that run in parallel on
 * Dispatchers.Default, each writing into its own two-element slot in results, and the slots are
 * merged after every job has joined. The scan holds scanMutex throughout, and the store also takes
 * summaryMutex. Afterwards BikeRangeDoneTask is launched with the listener, whether or not a scan
 * was needed.
 */
package app.trips

import androidx.lifecycle.viewModelScope
import app.events.TripLoadListener
import app.metrics.Calculations
import app.records.NamedRecord
import app.util.DeviceUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal suspend fun calculateBikeRange(record: NamedRecord, repository: TripViewModel, seriesKey: String, listener: TripLoadListener) {
    val channel: Int = record.packed
    // The rideTime channel is scanned as a single chunk, and any other channel uses as many chunks
    // as DeviceUtils.secondaryLazy gives.
    val threads: Int = if (channel == Calculations.rideTime.packed) {
        1
    } else {
        DeviceUtils.secondaryLazy.value
    }

    val results = ArrayList<DoubleArray>(threads)
    repository.scanMutex.lock()
    try {
        // Nothing to scan when no bikes are loaded or the first one already has this channel
        if (!repository.activeBikes.isEmpty() && repository.activeBikes[0].channelData.indexOfKey(channel) < 0) {
            // Integer division: 10 bikes over 3 threads gives chunkSize 3, and each chunk task
            // gets its index, chunkSize and threads to find its slice.
            val chunkSize = repository.activeBikes.size / threads
            val jobs = ArrayList<Job>(threads)
            for (chunk in 0 until threads) {
                // Each slot starts at min MAX_VALUE and max 0, so any real value lowers the min
                // and only positive values raise the max.
                results.add(doubleArrayOf(Double.MAX_VALUE, 0.0))
                jobs.add(
                    repository.viewModelScope.launch(
                        Dispatchers.Default,
                        block = BikeRangeChunkTask(chunk, chunkSize, threads, repository, results, record, seriesKey)
                    )
                )
            }
            try {
                // A cancelled join is passed on, so no range is stored from unfinished chunks.
                jobs.joinAll()
            } catch (e: CancellationException) {
                throw e
            }

            // Merge the per-chunk minimum and maximum
            val range = doubleArrayOf(Double.MAX_VALUE, 0.0)
            for (partial in results) {
                range[0] = Math.min(partial[0], range[0])
                range[1] = Math.max(partial[1], range[1])
            }
            // The lower bound is clamped to at most 0, so a range of 2..8 becomes 0..8, and with a
            // scale of 0.5 it is stored as 0..4.
            range[0] = Math.min(0.0, range[0])
            val scale = record.value
            range[0] = range[0] * scale
            range[1] *= scale

            repository.summaryMutex.withLock {
                repository.valuesByKey.put(seriesKey, range)
            }
        }
    } finally {
        repository.scanMutex.unlock()
    }
    repository.viewModelScope.launch(block = BikeRangeDoneTask(repository, listener))
}
