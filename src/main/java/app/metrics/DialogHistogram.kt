package app.metrics

import com.pelderex.vespasnoop.bikes.known.Known
import com.pelderex.vespasnoop.ui.trips.ActTrip

/**
 * Shows the idle rpm histogram of RpmHistogramBuilder: one bar per 100 rpm holding the number of
 * steady stretches at that rpm, labelled every 500 rpm (ShowBarsDialog, titled with the rpm
 * channel).
 */
internal class DialogHistogram(private val trip: ActTrip, private val counts: Map<Int, Int>) {

    fun build() {
        // the keys are rpm rounded to 100, so key / 100 is the bar
        val bars = LongArray((counts.keys.maxOrNull() ?: 0) / 100 + 1)
        for ((rpm, count) in counts) {
            bars[rpm / 100] = count.toLong()
        }
        ShowBarsDialog(trip, bars, 100, 0, 500, listOf(Known.ecu288_15_16_rpm)).run()
    }
}
