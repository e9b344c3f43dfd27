/*
 * Finds moments in a trip where the throttle is above 50 and the speed channel reads at least 5
 * while the front wheel channel runs below about 0.8 of it, and builds a chart for each one.
 * Holding the view model's recordMutex, run walks activeBikes and widens each hit forward and
 * backward in time. It then samples throttle, rpm, speed and front wheel over that span, padded by
 * 20 samples on each side. The list of series and event durations goes to ChartDataJob, which is
 * launched on the view model's scope after the lock is released.
 */
package app.metrics

import androidx.lifecycle.viewModelScope
import app.trips.TripViewModel
import app.ui3.DataPoint
import app.ui3.GraphSeries
import com.pelderex.vespasnoop.bikes.known.Known
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs as a suspend lambda over a CoroutineScope, and invoke ignores the scope and calls run.
 */
class TripChartBuilder(private val owner: TripViewModel, private val tripRef: ActTrip) : suspend (CoroutineScope) -> Unit {
    /** The form LaunchJobs launches, with the continuation its suspend-lambda form passes. */
    constructor(owner: TripViewModel, tripRef: ActTrip, completion: Continuation<*>?) : this(owner, tripRef)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val tripRef = this.tripRef

        // Limit in milliseconds on how far the forward scan may run past the starting sample; it
        // is also passed to ChartDataJob.
        val n = 5000L
        // Limit in milliseconds on how far the backward scan may reach before the starting sample;
        // it is also passed to ChartDataJob.
        val lookBackMillis = 3000L
        val data = ArrayList<Pair<ArrayList<GraphSeries>, Long>>()

        // The lock is held for the whole scan, and the finally block releases it even if a read
        // throws.
        val lock = owner.recordMutex
        lock.lock(null)
        try {
            var i = 0
            val list = owner.activeBikes
            val len = list.size

            while (i < len) {
                val first = owner.activeBikes.get(i)
                val base = Known.abs608_7_16_frontWheel
                val frontWheelPack = base.packed
                val frontWheelMap = first.channelData
                val frontWheelIdx = frontWheelMap.indexOfKey(frontWheelPack)
                // Each channel value is the stored raw value times the channel's value factor plus
                // its scale, and a channel missing from a sample reads as 0.0.
                val frontWheelValue = if (frontWheelIdx < 0) 0.0
                else frontWheelMap.valueAt(frontWheelIdx) * base.value + base.scale

                val d = ChannelCatalog.speed
                val dPack = d.packed
                val dMap = first.channelData
                val dIndex = dMap.indexOfKey(dPack)
                val dValue = if (dIndex < 0) 0.0
                else dMap.valueAt(dIndex) * d.value + d.scale

                val base288 = Known.ecu288_31_8_throttle
                val str288Pack = base288.packed
                val prop4Map = first.channelData
                val base288_4Idx = prop4Map.indexOfKey(str288Pack)
                val base288_4Value = if (base288_4Idx < 0) 0.0
                else prop4Map.valueAt(base288_4Idx) * base288.value + base288.scale

                // Throttle over 50 at speed while the front wheel runs below 80% of the speed channel
                if (base288_4Value > 50.0 && dValue >= 5.0 && Math.abs(frontWheelValue / dValue) < 0.800000011920929) {
                    // Forward scan: j starts at i and advances while speed stays at 5 or more, the
                    // front wheel to speed ratio stays at most about 0.9, and the sample is within
                    // n ms of sample i. Sample i itself always passes, so j ends at least one past
                    // i.
                    var j = i

                    while (j < owner.activeBikes.size) {
                        val u1 = owner.activeBikes.get(j)
                        val base6_0 = Known.abs608_7_16_frontWheel
                        val front2wheelPack = base6_0.packed
                        val r0map = u1.channelData
                        val rearWheelIdx = r0map.indexOfKey(front2wheelPack)
                        val rearWheelSp = if (rearWheelIdx < 0) 0.0
                        else r0map.valueAt(rearWheelIdx) * base6_0.value + base6_0.scale
                        val d2 = ChannelCatalog.speed
                        val dPackp = d2.packed
                        val dIndexMap2 = u1.channelData
                        val dValue2 = dIndexMap2.indexOfKey(dPackp).let { j2 ->
                            if (j2 < 0) 0.0 else dIndexMap2.valueAt(j2) * d2.value + d2.scale
                        }
                        if (!(dValue2 < 5.0 || Math.abs(rearWheelSp / dValue2) > 0.8999999761581421
                                    || u1.timestamp - owner.activeBikes.get(i).timestamp > n)) {
                            j++
                        } else break
                    }

                    // j can equal the list size, so it is clamped to the last index, and the event
                    // duration is that sample's timestamp minus sample i's. Example: if i is the
                    // last sample, j becomes size, the clamp gives i and the duration is 0.
                    var lastTimestamp = owner.activeBikes.get(minOf(j, owner.activeBikes.size - 1)).timestamp
                    val rearWheelSpExit = lastTimestamp - owner.activeBikes.get(i).timestamp

                    // Backward scan: k steps down from i while the speed at k is above 0.5 and k
                    // lies within lookBackMillis before sample i. It stops at index 0 or at the
                    // first sample that fails.
                    var k = i
                    while (k > 0) {
                        val u2 = owner.activeBikes.get(k)
                        val d3 = ChannelCatalog.speed
                        val dPackPrev = d3.packed
                        val mapk = u2.channelData
                        val indexPrev = mapk.indexOfKey(dPackPrev)
                        val vd = if (indexPrev < 0) 0.0 else mapk.valueAt(indexPrev) * d3.value + d3.scale
                        if (vd > 0.5 && owner.activeBikes.get(i).timestamp - u2.timestamp <= lookBackMillis) {
                            k--
                        } else break
                    }

                    // Four lists, one for each charted channel: 0 is throttle, 1 is rpm, 2 is
                    // speed and 3 is front wheel.
                    val subChartAllChannels = ArrayList<ArrayList<DataPoint>>().apply {
                        repeat(4) { add(ArrayList()) }
                    }
                    var from = k
                    var to = j
                    // Pads the span by 20 samples on each side, clamped to the list bounds. For
                    // example, k 100, j 130 and 140 samples give indices 80 to 139.
                    from = Math.max(0, from - 20)
                    to = Math.min(j + 20, owner.activeBikes.size - 1)

                    if (from <= to) {
                        for (idx in from..to) {
                            val snap = owner.activeBikes.get(idx)
                            // throttle, rpm, speed and front wheel
                            subChartAllChannels.get(0).add(DataPoint(
                                    snap.timestamp,
                                    run {
                                        val scl = Known.ecu288_31_8_throttle
                                        val front4Pack = scl.packed
                                        val chosenChannelMap = snap.channelData
                                        val throttleIndex = chosenChannelMap.indexOfKey(front4Pack)
                                        if (throttleIndex < 0) 0.0
                                        else chosenChannelMap.valueAt(throttleIndex) * scl.value + scl.scale
                                    }.toFloat()
                            ))
                            subChartAllChannels.get(1).add(DataPoint(
                                    snap.timestamp,
                                    run {
                                        val scl = Known.ecu288_15_16_rpm
                                        val rearPack = scl.packed
                                        val chosenChannelMap = snap.channelData
                                        val rpmIndex = chosenChannelMap.indexOfKey(rearPack)
                                        if (rpmIndex < 0) 0.0
                                        else chosenChannelMap.valueAt(rpmIndex) * scl.value + scl.scale
                                    }.toFloat()
                            ))
                            subChartAllChannels.get(2).add(DataPoint(
                                    snap.timestamp,
                                    run {
                                        val scl = ChannelCatalog.speed
                                        val rearPack = scl.packed
                                        val chosenChannelMap = snap.channelData
                                        val rpmIndex = chosenChannelMap.indexOfKey(rearPack)
                                        if (rpmIndex < 0) 0.0
                                        else chosenChannelMap.valueAt(rpmIndex) * scl.value + scl.scale
                                    }.toFloat()
                            ))
                            subChartAllChannels.get(3).add(DataPoint(
                                    snap.timestamp,
                                    run {
                                        val scl = Known.abs608_7_16_frontWheel
                                        val rearPack = scl.packed
                                        val chosenChannelMap = snap.channelData
                                        val rpmIndex = chosenChannelMap.indexOfKey(rearPack)
                                        if (rpmIndex < 0) 0.0
                                        else chosenChannelMap.valueAt(rpmIndex) * scl.value + scl.scale
                                    }.toFloat()
                            ))
                        }
                    }
                    // one series per channel, each with its own colour
                    val list2 = ArrayList<GraphSeries>()
                    // Indexes 0 and 1 get distinct colours, while indexes 2 and 3 both fall to the
                    // else branch and share one colour. Every series is built with 8 as its last
                    // argument.
                    subChartAllChannels.forEachIndexed { index, dp ->
                        val color = when (index) {
                            0 -> -16733696
                            1 -> -5636096
                            else -> -16777046
                        }
                        list2.add(GraphSeries(tripRef, dp, color, 8))
                    }
                    // the series together with the duration of the event
                    data.add(Pair(list2, rearWheelSpExit))
                }
                // i always advances by one rather than jumping past j, so consecutive qualifying
                // samples each add their own chart entry, and these entries overlap.
                i++
            }
        } finally {
            lock.unlock(null)
        }
        // ChartDataJob gets the trip, every collected entry and both window limits.
        owner.viewModelScope.launch { ChartDataJob(tripRef, data, lookBackMillis, n).run() }
    }
}
