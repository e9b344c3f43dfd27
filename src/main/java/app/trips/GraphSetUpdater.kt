/*
 * Refreshes one graph series after a load. The label prefix before ':' picks the loader, and an
 * empty label removes that series' sets. Auto-scaling is then reassigned, and a load queued for
 * the same key in the meantime is run again.
 */
package app.trips

import com.pelderex.vespasnoop.ui.trips.ActTrip

internal suspend fun updateGraphSet(trip: ActTrip, a: Int, b: Int, seriesKey: Int) {
    if (!trip.isFinishing) {
        val entry = trip.graphSeriesSets[a]
        val label = entry.labels[b]

        if (label != null && label.isNotEmpty()) {
            // A label "bike:speed" gives the prefix "bike"; a prefix other than those listed loads
            // nothing.
            val c: String = label.split(":")[0]
            when (c) {
                "gps" -> ActTrip.loadRecordSeries(trip, entry, b)
                "bike", "calc" -> ActTrip.loadGraphSet(trip, entry, b)
                "tpms" -> ActTrip.loadTpmsSeries(trip, entry, b)
            }
        } else {
            entry.graph.sets.removeAll { it.type == b }
            entry.graph.invalidate()
        }

        // At most two sets with a label get auto-scaled, checked in the order 0, 2, 1
        var changed = false
        var count = 0
        val e: Array<Int> = arrayOf(0, 2, 1)
        for (label_int in e) {
            val dataSet = entry.graph.sets.firstOrNull { it.type == label_int }
            if (dataSet != null) {
                val label: String? = entry.labels[label_int]
                // With labels on types 0, 1 and 2, the order 0, 2, 1 gives auto-scale to 0 and 2,
                // while 1 loses it.
                if (label != null && label.isNotEmpty() && count < 2) {
                    if (!dataSet.autoScale) {
                        dataSet.autoScale = true
                        changed = true
                    }
                    count++
                } else if (dataSet.autoScale) {
                    dataSet.autoScale = false
                    changed = true
                }
            }
        }

        if (changed) {
            entry.graph.invalidate()
        }
    }

    // This also runs when the activity is finishing, so the key is released in that case too.
    trip.loadingKeys.remove(seriesKey)
    if (trip.pendingKeys.contains(seriesKey)) {
        trip.pendingKeys.remove(seriesKey)
        // The key is split into its tens and units, so 23 becomes loadSeries(2, 3).
        trip.loadSeries(seriesKey / 10, seriesKey % 10)
    }
}
