/*
 * Sorts a trip's records into chart series of one input channel against the converted speed
 * channel, for TripChartSetup. Under the record mutex it walks the records in order and matches
 * each to the first sample not older than it. When that sample's second value exceeds 5 in
 * magnitude, the point goes to the positive or negative climb series. When input and rpm have held
 * steady for at least 1000, it goes to one of three hold buckets. Otherwise it goes to a thinned
 * main series.
 */
package app.metrics

import androidx.lifecycle.viewModelScope
import app.records.BitRecord
import app.records.ScaledRecord
import app.trips.TripViewModel
import app.ui3.FloatPoint
import app.values.ValueMap
import com.pelderex.vespasnoop.bikes.known.Known
import com.pelderex.vespasnoop.repos.entities.RecBikeLite
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.trips.time

internal class TraceSegmentBuilder(
    private val inputChannel: BitRecord,
    private val source: TripViewModel,
    private val trip: ActTrip,
) : suspend (CoroutineScope) -> Unit {

    /** The form TripCalcTask launches, with the continuation its suspend-lambda form passes. */
    constructor(inputChannel: BitRecord, source: TripViewModel, trip: ActTrip, completion: Continuation<*>?) : this(inputChannel, source, trip)

    override suspend fun invoke(scope: CoroutineScope) = build()

    suspend fun build() {
        val inputChart = inputChannel
        val inputChartData = ArrayList<FloatPoint>()
        val inputChartDataSmall = ArrayList<FloatPoint>()
        val inputChartDataSmall2 = LinkedHashSet<FloatPoint>()
        val inputChartDataSmall3 = LinkedHashSet<FloatPoint>()
        val fuelUsePositiveSeries = ArrayList<FloatPoint>()
        val fuelUseNegativeSeries = ArrayList<FloatPoint>()
        // translate all DB records to simple points for the chart
        source.recordMutex.withLock {
            var prevTime = 0L
            // Integer division: 10000 records give 5, and under 2000 records give 0.
            val idealTimeStep = source.activeBikes.size / 2000
            var lastBikeProcessed: RecBikeLite? = null
            var sampleIndex = 0
            var lastBikeSlope: RecBikeLite? = null
            for (rec in source.activeBikes) {
                val bikeTime = rec.id
                val inputValue = inputChart.valueIn(rec.map)
                // Zero input, the first record and a gap above 10000 each restart the spacing
                // clock and clear the hold anchor without charting anything.
                if (inputValue == 0.0 || lastBikeProcessed == null || bikeTime - lastBikeProcessed.id > 10000) {
                    prevTime = bikeTime
                    lastBikeSlope = null
                    lastBikeProcessed = rec
                    continue
                }
                val fuelUseAtCurrentTime = ChannelCatalog.speed.convertUnits(ChannelCatalog.speed.valueIn(rec.map))

                // advance to the first sample not older than this record
                while (sampleIndex < source.samples.size && source.samples[sampleIndex].time < bikeTime) sampleIndex++

                var climbRegistered = false
                // The record counts as climbing even when spacing holds back its point, so it
                // never reaches the main series.
                if (sampleIndex < source.samples.size && Math.abs(source.sampleValues[sampleIndex][1]) > 5.0) {
                    if (bikeTime - prevTime > idealTimeStep) {
                        val series = if (source.sampleValues[sampleIndex][1] > 0.0) fuelUsePositiveSeries else fuelUseNegativeSeries
                        series.add(FloatPoint(fuelUseAtCurrentTime.toFloat(), inputChart.convertUnits(inputChannel.valueIn(rec.map)).toFloat()))
                        prevTime = bikeTime
                    }
                    climbRegistered = true
                }

                // input and rpm held steady since lastBikeSlope: bucket the point by how long they held
                var slopeHeld = false
                // The negated >= makes a NaN difference count as steady. The anchor stays put
                // while input and rpm hold, so the held time keeps growing.
                if (lastBikeSlope != null && !(Math.abs(inputValue - inputChart.valueIn(lastBikeSlope.map)) >= 1.0)) {
                    val rpmOne = Known.ecu288_15_16_rpm.valueIn(rec.map).roundClamped()
                    val rpmTwo = Known.ecu288_15_16_rpm.valueIn(lastBikeSlope.map).roundClamped()
                    if (Math.abs(rpmOne - rpmTwo) < 200) {
                        slopeHeld = true
                        val slopeTime = bikeTime - lastBikeSlope.id
                        if (slopeTime >= 1000) {
                            val bucket: MutableCollection<FloatPoint> =
                                if (slopeTime > 6000) inputChartDataSmall3 else if (slopeTime >= 3000) inputChartDataSmall2 else inputChartDataSmall
                            bucket.add(FloatPoint(fuelUseAtCurrentTime.toFloat(), inputChart.convertUnits(inputChannel.valueIn(rec.map)).toFloat()))
                            climbRegistered = true
                        }
                    }
                }
                // Any break in the hold makes this record the new anchor.
                if (!slopeHeld) lastBikeSlope = rec

                // The main series shares prevTime with the climb series, so a climb point also
                // delays the next main point.
                if (!climbRegistered && bikeTime - prevTime > idealTimeStep) {
                    prevTime = bikeTime
                    inputChartData.add(FloatPoint(fuelUseAtCurrentTime.toFloat(), inputChart.convertUnits(inputChannel.valueIn(rec.map)).toFloat()))
                }
                lastBikeProcessed = rec
            }
        }
        source.viewModelScope.launch {
            TripChartSetup(trip, inputChannel, source, inputChartData, fuelUsePositiveSeries, fuelUseNegativeSeries, inputChartDataSmall, inputChartDataSmall2, inputChartDataSmall3).build()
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
    this > Int.MAX_VALUE -> Int.MAX_VALUE
    this < Int.MIN_VALUE -> Int.MIN_VALUE
    else -> Math.round(this).toInt()
}
