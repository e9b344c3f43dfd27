package app.trips

import app.ui.ActTripBinding
import com.pelderex.vespasnoop.ui.trips.ActTrip
import org.osmdroid.views.overlay.Marker

/**
 * ActTrip's private state under the names the helpers of this package use for it (ActTrip keeps
 * it private and hands it out under the names of its helper block).
 */
var ActTrip.refreshOnExit: Boolean
    get() = exitRefresh
    set(value) { exitRefresh = value }
val ActTrip.mapUserMoved: Boolean get() = userMovedMap
val ActTrip.binding: ActTripBinding get() = tripBinding
var ActTrip.tripLoadStarted: Boolean
    get() = tripLoadRunning
    set(value) { tripLoadRunning = value }
val ActTrip.touchTime: Long get() = touchedTime
var ActTrip.touchMarker: Marker?
    get() = touchedMarker
    set(value) { touchedMarker = value }
var ActTrip.playbackEnabled: Boolean
    get() = playbackOn
    set(value) { playbackOn = value }
fun ActTrip.loadSeries(graphIndex: Int, seriesIndex: Int) = reloadSeries(graphIndex, seriesIndex)

/** Scrolls the graphs to [time] with the touch marker on the map ([forceScroll]); [fastScroll] follows like the playback. */
fun ActTrip.scrollToTime(time: Long, fastScroll: Boolean, forceScroll: Boolean) = scrollToTime(time, fastScroll, forceScroll)
