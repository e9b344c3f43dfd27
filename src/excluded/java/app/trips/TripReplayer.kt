/*
 * Animates a trip's selected GPS points on the map at about 30 frames per second, advancing
 * several points per frame so playback runs far faster than real time. It picks a start index
 * while holding the graph mutex, derives a per-frame step from the spacing of the first two
 * points, then draws points and paces frames with SystemClock. The loop stops when playback is
 * turned off, the end is reached, the activity finishes or LifecycleComponent.count reaches 2.
 * Whatever stops it, the last point is shown and playback is switched off.
 */
package app.trips

import android.location.Location
import android.os.SystemClock

import com.pelderex.vespasnoop.openmaps.OpenMapsElement
import com.pelderex.vespasnoop.ui.trips.ActTrip
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import lifecycle.LifecycleComponent
import maps.LatLon
import roads.RoadLookup

class TripReplayer(private val trip: ActTrip) {

    suspend operator fun invoke() {
        var replayIndex = 0
        val selectedPoints = trip.viewModel.selectedPoints
        trip.viewModel.graphMutex.withLock {
            // Start at the graph's touch line unless less than a minute of the trip follows it
            if (trip.graphs[0].graph.touchLine != Long.MAX_VALUE) {
                val touchLine = trip.graphs[0].graph.touchLine
                // selectedPoints must be sorted by timestamp. A miss returns minus the insertion
                // point minus one, so a touch line between points 4 and 5 gives -6, which becomes
                // index 5.
                var found = selectedPoints.binarySearchBy(touchLine) { it.timestamp }
                if (found < 0) found = maxOf(0, -found - 1)
                replayIndex = found
                // This also restarts from 0 when the touch line lies past the last point.
                if (replayIndex >= selectedPoints.size || selectedPoints[selectedPoints.size - 1].timestamp - selectedPoints[replayIndex].timestamp < 60000L) replayIndex = 0
            }
        }
        var loopReplay = false
        // Frame time in ms at 30 frames per second
        val frameMs = Math.round((1000f / 30).toDouble())
        var pointStep: Int
        if (loopReplay) {
            pointStep = Math.round((selectedPoints[1].timestamp - selectedPoints[0].timestamp) / 5000f)
            if (pointStep < 1) pointStep = 1
        } else {
            // Reads points 0 and 1, so at least two are needed. With points 1000 ms apart and
            // frameMs 33, 1000*180/1000 = 180, divided by 1000/33 ≈ 30.3, rounds to 6 points per
            // frame, about 180 times real time.
            pointStep = Math.round((selectedPoints[1].timestamp - selectedPoints[0].timestamp) * 180 / 1000f / (1000f / frameMs))
            if (pointStep < 1) pointStep = 1
        }
        var replayLocation: Location? = null
        var lastElement: OpenMapsElement? = null
        val roadLookup = if (!loopReplay) null else RoadLookup { element: OpenMapsElement? ->
            if (loopReplay && element != lastElement) {
                lastElement = element
                trip.showRoad(element, replayLocation)
            }
        }
        trip.showPointOnMap(selectedPoints[replayIndex])
        var lastFrameMs = SystemClock.elapsedRealtime()
        var skipDraw = false
        while (trip.playbackEnabled && replayIndex < selectedPoints.size - 1 && !trip.isFinishing && LifecycleComponent.count < 2) {
            val point = selectedPoints[replayIndex]
            if (!skipDraw) trip.showPointOnMap(point)
            if (loopReplay) {
                val lookup = roadLookup!!
                // Wait for the previous lookup to finish
                var waits = 0
                while (lookup.job != null) {
                    waits++
                    if (waits % 10 == 0) delay(1L) else Thread.yield()
                }
                val element = lookup.element
                if (element == null || element.distanceTo(LatLon(point.latitude, point.longitude), doubleArrayOf(0.0), 25.0) > 25.0) {
                    val loc = Location("gps")
                    loc.latitude = point.latitude
                    loc.longitude = point.longitude
                    loc.time = point.timestamp
                    loc.altitude = point.altitude
                    replayLocation = loc
                    lookup.start()
                }
            }
            val now = SystemClock.elapsedRealtime()
            // Subtracts the time spent since the previous frame from the 33 ms budget. A negative
            // result means this frame ran late, and no delay is added.
            var wait = frameMs - (now - lastFrameMs)
            if (wait >= 0L) {
                if (loopReplay) wait = 1L
                delay(wait)
                skipDraw = false
            } else {
                // Running late: when looping, skip drawing the next point
                skipDraw = loopReplay
            }
            lastFrameMs = now
            // Stepping past the end stops the loop, and the final point is drawn after it.
            replayIndex += pointStep
            if (loopReplay && replayIndex >= selectedPoints.size) replayIndex = 0
        }
        loopReplay = false
        trip.showPointOnMap(selectedPoints[selectedPoints.size - 1])
        trip.playbackEnabled = false
    }
}
