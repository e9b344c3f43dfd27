package app.metrics

import androidx.lifecycle.viewModelScope
import app.channels.Channel
import app.trips.TripViewModel
import app.util.AppSettings
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Sums up the time spent in each speed bucket of a trip and shows the result.
 */
class SpeedHistogramBuilder(
    private val speedKPH: Int,
    private val stepSize: Int,
    private val session: TripViewModel,
    private val gearLabel: String?,
    private val trip: ActTrip,
    private val startSample: Int,
    private val endSample: Int,
    private val recordSnapshot: List<Channel>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The form CalcLauncher launches: top value, step, lowest value shown and label spacing come
     * first, and the continuation of its suspend-lambda form before the bike and the channels.
     */
    constructor(speedKPH: Int, stepSize: Int, startSample: Int, endSample: Int, session: TripViewModel, trip: ActTrip,
                completion: Continuation<*>?, gearLabel: String?, recordSnapshot: List<Channel>) :
            this(speedKPH, stepSize, session, gearLabel, trip, startSample, endSample, recordSnapshot)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // first() and last() throw on an empty snapshot. With one channel, first equals last and
        // no filtering applies.
        val first = this.recordSnapshot.first()
        val last = this.recordSnapshot.last()

        // highest speed, rounded and clamped to the Int range
        val topSpeed = first.convertUnits(speedKPH.toDouble())
        // Math.round returns a Long, and toInt on an out-of-range value would wrap, so the value
        // is clamped first.
        val speedValue = if (topSpeed > 2.147483647E09) {
            Int.MAX_VALUE
        } else if (topSpeed < -2.147483648E09) {
            Int.MIN_VALUE
        } else {
            Math.round(topSpeed).toInt()
        }

        // compute number of step buckets
        val bins = speedValue / this.stepSize + 1
        // stepSize must be non-zero. Example: top speed 100 and step 10 give 11 buckets, indices 0
        // to 10.
        val bucketCount = LongArray(bins)

        val speedMutex = session.recordMutex
        // Held over the whole loop; the dialog is launched only after release.
        speedMutex.lock(null)
        try {
            var highestSpeed = 0
            for (idx in session.activeBikes.indices) {
                val bike = session.activeBikes[idx]

                // with a second channel, only samples where it is positive count
                if (last != first) {
                    val lastIdx = bike.channelData.indexOfKey(last.packed)
                    val lastValue = if (lastIdx < 0) 0.0
                    else bike.channelData.valueAt(lastIdx) * last.value + last.scale
                    if (lastValue <= 0.0) {
                        continue
                    }
                }

                val firstIdx = bike.channelData.indexOfKey(first.packed)
                val speedVal = if (firstIdx < 0) 0.0
                else bike.channelData.valueAt(firstIdx) * first.value + first.scale

                // unit 'd' is corrected by the bike's correction percentage
                fun normalizeSpeed(v: Double): Double {
                    return when (first.unit) {
                        'd' -> {
                            val key = gearLabel
                            val bikeDef = (if (key != null && key.length != 0) AppSettings.bikeMap[key] else null)
                                ?: AppSettings.currentBike
                            // Example: correction 5 turns 52 into about 49.5.
                            v * 100.0 / (bikeDef.correction + 100.0)
                        }
                        else -> v
                    }
                }

                // Half a step is subtracted before rounding. With step 10, 57 becomes 52 and lands
                // in bucket (52 - 1) / 10 + 1 = 6.
                val effectiveSpeed = normalizeSpeed(first.convertUnits(speedVal) - stepSize / 2.0f)

                var roundedSpeed = if (effectiveSpeed > 2.147483647E09) {
                    Int.MAX_VALUE
                } else if (effectiveSpeed < -2.147483648E09) {
                    Int.MIN_VALUE
                } else {
                    Math.round(effectiveSpeed).toInt()
                }
                if (roundedSpeed > speedValue) {
                    // Clamping to speedValue keeps the index within bins. Speed 100 with step 10
                    // gives (100 - 1) / 10 + 1 = 10, the last bucket.
                    roundedSpeed = speedValue
                }

                // time since the previous sample, 1 s for the first one or for gaps over 10 s
                var timeGap = 1000L
                val gap = if (idx == 0) 1000L else bike.timestamp - session.activeBikes[idx - 1].timestamp
                if (gap <= 10_000L) {
                    timeGap = gap
                }
                if (roundedSpeed <= 0) {
                    // Zero and negative speeds all go to bucket 0.
                    bucketCount[0] += timeGap
                } else {
                    bucketCount[(roundedSpeed - 1) / stepSize + 1] += timeGap
                    if (roundedSpeed > highestSpeed) {
                        highestSpeed = roundedSpeed
                    }
                }
            }
        } finally {
            speedMutex.unlock(null)
        }

        session.viewModelScope.launch {
            ShowBarsDialog(
                trip,
                bucketCount,
                stepSize,
                startSample,
                endSample,
                recordSnapshot
            ).run()
        }
    }
}
