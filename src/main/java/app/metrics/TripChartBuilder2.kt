/*
 * Builds scatter-chart series of rpm against a scaled channel value from a trip's records, then
 * hands them to TripChartWork. It reads the records while holding trip.mutex and tracks a running
 * cursor into the trip's motion samples. It also keeps a steady-state anchor, a throttle start
 * time and the last plotted timestamp. Each record goes to the first category that claims it,
 * checked in this order: strong motion, a held steady state, then rising value under throttle,
 * with plain points last. Launching the chart work happens after the lock is released.
 */
package app.metrics

import app.records.BitRecord
import app.trips.TripViewModel
import app.trips.time
import app.ui3.FloatPoint
import androidx.lifecycle.viewModelScope
import com.pelderex.vespasnoop.bikes.known.Known
import com.pelderex.vespasnoop.repos.entities.RecBikeLite
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs

/**
 * Implements a suspend function type so an instance can be passed directly as a coroutine block.
 */
class TripChartBuilder2(private val channelScale: BitRecord, private val trip: TripViewModel, private val activity: ActTrip): suspend (CoroutineScope) -> Unit {

    /** The form TripCalcTask launches, with the continuation its suspend-lambda form passes. */
    constructor(channelScale: BitRecord, trip: TripViewModel, activity: ActTrip, completion: Continuation<*>?) : this(channelScale, trip, activity)

    override suspend fun invoke(scope: CoroutineScope) {
        val plainPoints = ArrayList<FloatPoint>()
        val shortGapPoints = ArrayList<FloatPoint>()
        val midGapPoints = ArrayList<FloatPoint>()
        val longGapPoints = ArrayList<FloatPoint>()
        val throttlePoints = ArrayList<FloatPoint>()
        val gapPoints = ArrayList<FloatPoint>()
        val positivePoints = ArrayList<FloatPoint>()
        val negativePoints = ArrayList<FloatPoint>()

        val filterEnabled = true

        trip.mutex.withLock {
            val scale = ScaledChannel(channelScale)
            // This is the minimum time step between plotted points, which thins large trips. For
            // example, 12000 records give 2, while fewer than 5000 records give 0, so any later
            // timestamp may plot.
            val interval = trip.records.size / 5000
            var lastPlotTs = 0L
            var throttleStartTs = 0L
            var motionIndex = 0
            var prevRec: RecBikeLite? = null
            // record against which a steady state (same value and rpm) is measured
            var anchorRec: RecBikeLite? = null

            for (rec in trip.records) {
                val ts = rec.time
                val digitalY = channelValue(rec, scale.id, scale.factor, scale.offset)

                val rpmChannel = ScaledChannel(Known.ecu288_15_16_rpm)
                val rpm = clampToInt(channelValue(rec, rpmChannel.id, rpmChannel.factor, rpmChannel.offset))

                // A zero value, the first record or a gap over 10 s starts a new segment without
                // plotting. It also clears the anchor and restarts the throttle timer.
                if (digitalY == 0.0 || prevRec == null || ts - prevRec.time > 10000L) {
                    lastPlotTs = ts
                    throttleStartTs = lastPlotTs
                    anchorRec = null
                } else {
                    var plotted = false

                    // strong motion around this moment
                    if (filterEnabled) {
                        // The cursor only moves forward, so motionSamples must be in time order.
                        // It stops at the first sample at or after ts. motionValues is read at the
                        // same index.
                        while (motionIndex < trip.motionSamples.size && trip.motionSamples[motionIndex].time < ts) {
                            motionIndex++
                        }
                        // A strong sample marks the record as claimed even when thinning skips it,
                        // so the later categories ignore it.
                        if (motionIndex < trip.motionSamples.size && abs(trip.motionValues[motionIndex][1]) >= 4.5) {
                            if (ts - lastPlotTs > interval) {
                                val target = if (trip.motionValues[motionIndex][1] > 0.0) positivePoints else negativePoints
                                target.add(FloatPoint(rpm.toFloat(), scale.convert(channelValue(rec, scale.id, scale.factor, scale.offset)).toFloat()))
                                lastPlotTs = ts
                            }
                            plotted = true
                        }
                    }

                    // how long value and rpm have stayed steady
                    if (filterEnabled) {
                        var anchor = anchorRec
                        // The anchor moves to this record once the value drifts by 1.0 or more, or
                        // rpm drifts by 150 or more. For example, an anchor at 2000 rpm still
                        // holds at 2140 rpm.
                        if (anchor == null
                                || abs(digitalY - channelValue(anchor, scale.id, scale.factor, scale.offset)) >= 1.0
                                || abs(rpm - clampToInt(channelValue(anchor, rpmChannel.id, rpmChannel.factor, rpmChannel.offset))) >= 150) {
                            anchor = rec
                        }
                        anchorRec = anchor
                        if (!plotted) {
                            val held = ts - anchor.time
                            if (held >= 1500L) {
                                if (ts - lastPlotTs > interval) {
                                    // A hold of 1500 to 2999 ms is short, 3000 to 6000 ms is mid,
                                    // and anything over 6000 ms is long.
                                    val target = if (held > 6000L) longGapPoints else if (held >= 3000L) midGapPoints else shortGapPoints
                                    target.add(FloatPoint(rpm.toFloat(), scale.convert(channelValue(rec, scale.id, scale.factor, scale.offset)).toFloat()))
                                    lastPlotTs = ts
                                }
                                plotted = true
                            }
                        }
                    }

                    // rising value under heavy throttle
                    if (filterEnabled) {
                        if (!plotted) {
                            val throttleChannel = ScaledChannel(Known.ecu288_31_8_throttle)
                            val throttle = channelValue(rec, throttleChannel.id, throttleChannel.factor, throttleChannel.offset)
                            val prevValue = channelValue(prevRec, scale.id, scale.factor, scale.offset)
                            // Since && binds tighter than ||, this means the value is rising with
                            // throttle at or above 60, or is not falling with throttle at or above
                            // 80.
                            if (digitalY > prevValue && throttle >= 60.0 || digitalY >= prevValue && throttle >= 80.0) {
                                if (ts - lastPlotTs > interval) {
                                    // throttleStartTs is reset whenever this condition fails or an
                                    // earlier category claims the record. The difference therefore
                                    // measures how long the condition has held without a break,
                                    // and a run over 2000 ms goes to gapPoints.
                                    val target = if (ts - throttleStartTs > 2000L) gapPoints else throttlePoints
                                    target.add(FloatPoint(rpm.toFloat(), scale.convert(channelValue(rec, scale.id, scale.factor, scale.offset)).toFloat()))
                                    lastPlotTs = ts
                                }
                                plotted = true
                            } else {
                                throttleStartTs = ts
                            }
                        } else {
                            throttleStartTs = ts
                        }
                    }

                    if (!plotted && ts - lastPlotTs > interval) {
                        plainPoints.add(FloatPoint(rpm.toFloat(), scale.convert(channelValue(rec, scale.id, scale.factor, scale.offset)).toFloat()))
                        lastPlotTs = ts
                    }
                }
                // prevRec advances on every record, including the ones that start a new segment.
                prevRec = rec
            }
        }

        trip.viewModelScope.launch(block = TripChartWork(activity, plainPoints, filterEnabled, positivePoints, negativePoints, shortGapPoints, midGapPoints, longGapPoints, throttlePoints, gapPoints, channelScale, trip))
    }

    // scaled value of a channel in a record, 0 when the record lacks it
    private fun channelValue(rec: RecBikeLite, id: Int, factor: Double, offset: Double): Double {
        // A negative index means the channel is absent, and the channel's value is then 0.0.
        val index = rec.data.indexOf(id)
        return if (index < 0) 0.0 else rec.data.valueAt(index) * factor + offset
    }

    /**
     * Out-of-range values saturate at the Int limits, and the others round to the nearest integer.
     * NaN fails both comparisons and rounds to 0.
     */
    private fun clampToInt(value: Double): Int =
        if (value > Int.MAX_VALUE.toDouble()) Int.MAX_VALUE
        else if (value < Int.MIN_VALUE.toDouble()) Int.MIN_VALUE
        else Math.round(value).toInt()
}
