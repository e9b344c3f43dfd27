/*
 * Turns a trip's records into two scatter series for ScatterDialogBuilder. Channel one and channel
 * two are each smoothed with an exponential moving average, and a record may add the current
 * smoothed pair as a point. Series two gets a point for each record at least 2000 after a
 * reference record, while channel three stays within 1 of that reference. Series one gets thinned
 * points from the remaining records. Collection runs under the record mutex, and the dialog is
 * launched afterwards on the view model's scope.
 */
package app.metrics

import androidx.lifecycle.viewModelScope
import app.records.BitRecord
import app.records.ScaledRecord
import app.trips.TripViewModel
import app.ui3.FloatPoint
import app.values.ValueMap
import com.pelderex.vespasnoop.repos.entities.RecBikeLite
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class TracePointBuilder(
    private val source: TripViewModel,
    private val channelOne: BitRecord,
    private val channelTwo: BitRecord,
    private val channelThree: BitRecord,
    private val trip: ActTrip,
) : suspend (CoroutineScope) -> Unit {

    /** The form CalcCoroutineTask launches, with the continuation its suspend-lambda form passes. */
    constructor(source: TripViewModel, channelOne: BitRecord, channelTwo: BitRecord, channelThree: BitRecord, trip: ActTrip,
                completion: Continuation<*>?) : this(source, channelOne, channelTwo, channelThree, trip)

    override suspend fun invoke(scope: CoroutineScope) = build()

    suspend fun build() {
        val followedTripPointsOne = ArrayList<FloatPoint>()
        val followedTripPointsTwo = ArrayList<FloatPoint>()
        // translate all DB records to simple points for the chart
        source.recordMutex.withLock {
            var lastSpeed = 0.0
            var lastAcc = 0.0
            var lastTimeCharted = 0L
            // Integer division: under 5000 records this is 0, so any later id qualifies, while
            // 12000 records give 2.
            val idealTimeStep = source.activeBikes.size / 5000
            var prevBike: RecBikeLite? = null
            for (bike in source.activeBikes) {
                val bikeTime = bike.id
                var skipBike = false
                val xF = channelOne.valueIn(bike.map)
                val yF = channelTwo.valueIn(bike.map)
                // Each new value weighs 0.2, e.g. previous 10 and new 20 give 12.
                lastAcc = yF * 0.2 + lastAcc * 0.8
                lastSpeed = xF * 0.2 + lastSpeed * 0.8
                if (prevBike == null) {
                    prevBike = bike
                } else {
                    val gyroDegCur = channelThree.valueIn(bike.map)
                    val gyroDegPrev = channelThree.valueIn(prevBike.map)
                    val gyroDiff = Math.abs(gyroDegCur - gyroDegPrev)
                    // prevBike stays as reference while the third channel holds within 1
                    if (!(gyroDiff >= 1.0)) {
                        if (bikeTime - prevBike.id >= 2000) {
                            skipBike = true
                            FloatPoint((lastSpeed).toFloat(), lastAcc.toFloat()).let { followedTripPointsTwo.add(it) }
                            lastTimeCharted = bikeTime
                        }
                    } else prevBike = bike
                }
                // Records that went to series two are kept out of series one, and they also reset
                // the spacing clock.
                if (!skipBike && bikeTime - lastTimeCharted > idealTimeStep) {
                    FloatPoint((lastSpeed).toFloat(), lastAcc.toFloat()).let { followedTripPointsOne.add(it) }
                    lastTimeCharted = bikeTime
                }
            }
        }
        source.viewModelScope.launch {
            ScatterDialogBuilder(trip, channelOne, channelTwo, source, followedTripPointsOne, followedTripPointsTwo).build()
        }
    }

}

// scaled value of the record's channel, 0 when the channel is absent
private fun ScaledRecord.valueIn(map: ValueMap): Double {
    val index = map.indexOfKey(id)
    return if (index < 0) 0.0 else map.valueAt(index) * value + scale
}
