/*
 * Builds a histogram of idle engine speed for a trip. Under the view model's record mutex it walks
 * the active records in order and finds stretches where the speedo and throttle read zero and rpm
 * stays inside a narrow band. Each qualifying stretch is counted under its average rpm, rounded to
 * the nearest 100. The finished map goes to DialogHistogram, launched after the lock is released.
 */
package app.metrics

import androidx.lifecycle.viewModelScope
import app.records.ScaledRecord
import app.trips.TripViewModel
import app.values.ValueMap
import com.pelderex.vespasnoop.bikes.known.Known
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class RpmHistogramBuilder(
    private val source: TripViewModel,
    private val trip: ActTrip,
) : suspend (CoroutineScope) -> Unit {

    /** The form LaunchJobs launches, with the continuation its suspend-lambda form passes. */
    constructor(source: TripViewModel, trip: ActTrip, completion: Continuation<*>?) : this(source, trip)

    override suspend fun invoke(scope: CoroutineScope) = build()

    suspend fun build() {
        // rounded rpm to the number of steady-rpm stretches while stopped and off throttle
        val rpmHistogramData = HashMap<Int, Int>()

        source.recordMutex.withLock {
            var prevId = 0L
            var startZone = 0L
            var minRpm = 0
            var maxRpm = 0
            for (b in source.activeBikes) {
                // A jump of more than 1000 in id closes any open stretch without counting it and
                // skips this record.
                if (b.id - prevId > 1000) {
                    prevId = b.id
                    startZone = 0
                    continue
                }
                val rpm = Known.ecu288_15_16_rpm.valueIn(b.map).roundClamped()

                var earlyRpm = true
                if (b.map[Known.dash544_7_8_speedo.id] != 0 || b.map[Known.ecu288_31_8_throttle.id] != 0) {
                    earlyRpm = false
                }

                // A stretch opens only on a stopped, off-throttle record, with min and max
                // starting at its rpm.
                if (startZone == 0L && earlyRpm) {
                    startZone = b.id
                    minRpm = rpm
                    maxRpm = minRpm
                } else if (startZone != 0L) {
                    val newMinRpm = min(minRpm, rpm)
                    val newMaxRpm = max(maxRpm, rpm)
                    // A spread of 150 or more ends the stretch without this record. A record that
                    // fits but is moving or on throttle is taken in, then ends the stretch.
                    if (newMaxRpm - newMinRpm < 150) {
                        prevId = b.id
                        minRpm = newMinRpm
                        maxRpm = newMaxRpm
                    } else earlyRpm = false

                    if (!earlyRpm) {
                        // A stretch is counted only if it lasted at least 3000 from its first id
                        // to its last accepted id.
                        if (maxRpm - minRpm < 150 && prevId - startZone >= 1000 * 3) {
                            val avgRpm = (minRpm + maxRpm).div(2)
                            if (avgRpm > 0) {
                                // Rounds half up, e.g. min 980 and max 1100 give avg 1040, then
                                // (1090 / 100) * 100 = 1000.
                                val roundVal = (avgRpm + 50).div(100) * 100
                                val bucketCount = rpmHistogramData.getOrElse(roundVal) { 0 } + 1
                                rpmHistogramData[roundVal] = bucketCount
                            }
                        }
                        startZone = 0
                    }
                }
                prevId = b.id
            }
        }

        source.viewModelScope.launch {
            DialogHistogram(trip, rpmHistogramData).build()
        }
    }

}

// scaled value of the record's channel, 0 when the channel is absent
private fun ScaledRecord.valueIn(map: ValueMap): Double {
    val index = map.indexOfKey(id)
    return if (index < 0) 0.0 else map.valueAt(index) * value + scale
}

// rounds to Int, saturating at the Int range
private fun Double.roundClamped(): Int = when {
    // NaN fails both comparisons, and Math.round maps it to 0.
    this > Int.MAX_VALUE -> Int.MAX_VALUE
    this < Int.MIN_VALUE -> Int.MIN_VALUE
    else -> Math.round(this).toInt()
}
