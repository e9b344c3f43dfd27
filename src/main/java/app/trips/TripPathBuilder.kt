/*
 * Turns the view model's trip points into map route overlays, then launches ShowTripPathTask on
 * the activity's lifecycle scope to show them. Points are read under tripMutex, thinned by a
 * stride and split into a new segment at each time gap, and points with invalid coordinates are
 * skipped. Each segment holds at most 2000 points and becomes one overlay through
 * ActTrip.createRouteOverlay.
 */
package app.trips

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.osmdroid.util.GeoPoint as d_2

internal suspend fun buildTripPath(trip: ActTrip) {
    val overlays = ArrayList<Any>()
    trip.viewModel.tripMutex.withLock {
        var segment = ArrayList<d_2>(2000)
        val points = trip.viewModel.points
        // Only every stride-th point is drawn, so large trips stay within the point budget
        val stride = Math.max(
            1,
            Math.round(
                trip.viewModel.points.size.toFloat() /
                    (if (!trip.viewModel.loading) {
                        // Budget when not loading: with split markers hidden, 200000 points give
                        // 200000 / 40000 = 5, so every fifth point is kept.
                        if (ActTrip.showSplitMarkers) 100000 else 40000
                    } else {
                        if (ActTrip.showSplitMarkers) 660000 else 250000
                    })
            )
        )
        // A time jump longer than this starts a new segment
        val gap = Math.max(60, trip.viewModel.pendingCount * stride * 5) * 1000L
        // Because lastTime starts at 0, a first point whose time exceeds the gap counts as a gap,
        // but the segment is still empty then, so nothing is cut.
        var lastTime = 0L
        var lastIndex = -1
        var index = 0
        while (index < points.size) {
            val point = points[index]
            val lat = point.latitude
            val lon = point.longitude
            if (!ActTrip.isValidLatLon(trip, lat, lon)) {
                index++
                continue
            }
            val time = point.time
            val isGap = time - lastTime > gap
            // A point is kept when it falls on the stride, starts a segment, is the last point, or
            // follows a gap.
            if (index % stride == 0 || segment.size == 0 || index == points.size - 1 || isGap) {
                if (!segment.isEmpty() && isGap) {
                    if (stride > 1) {
                        // Add the skipped points up to the gap, so the segment ends where it really ends
                        lastIndex++
                        while (lastIndex < index) {
                            val skipped = points[lastIndex]
                            val skippedLat = skipped.latitude
                            val skippedLon = skipped.longitude
                            if (!ActTrip.isValidLatLon(trip, skippedLat, skippedLon)) {
                                lastIndex++
                                continue
                            }
                            val skippedTime = skipped.time
                            // A gap among the skipped points closes the current segment at that
                            // point as well.
                            if (skippedTime - lastTime > gap && !segment.isEmpty()) {
                                overlays.add(ActTrip.createRouteOverlay(trip, segment))
                                segment = ArrayList(2000)
                            }
                            segment.add(d_2(skippedLat, skippedLon))
                            // Skipped points also advance lastTime, so later gap checks are
                            // measured from the last point actually added.
                            lastTime = skippedTime
                            lastIndex++
                        }
                    }
                    if (!segment.isEmpty()) {
                        overlays.add(ActTrip.createRouteOverlay(trip, segment))
                        segment = ArrayList(2000)
                    }
                }
                segment.add(d_2(lat, lon))
                if (segment.size >= 2000) {
                    overlays.add(ActTrip.createRouteOverlay(trip, segment))
                    segment = ArrayList(2000)
                    // The point that filled the segment is repeated at the start of the next one,
                    // so the two overlays meet without a break.
                    segment.add(d_2(lat, lon))
                }
                lastIndex = index
                lastTime = time
            }
            index++
        }

        if (!segment.isEmpty()) {
            overlays.add(ActTrip.createRouteOverlay(trip, segment))
        }
    }
    SystemClock.elapsedRealtime()
    // Because the task is launched on lifecycleScope, it is cancelled if the activity's lifecycle
    // ends before it runs.
    trip.lifecycleScope.launch(block = ShowTripPathTask(trip, overlays))
}
