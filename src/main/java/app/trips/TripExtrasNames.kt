package app.trips

import com.pelderex.vespasnoop.repos.entities.RecTpms
import com.pelderex.vespasnoop.repos.entities.RecTrip
import com.pelderex.vespasnoop.repos.entities.RecTripCache
import com.pelderex.vespasnoop.repos.entities.RecTripExtras

/**
 * The stored extras of a trip hold only title, sample and mac. The trip screen's names for the
 * sample flag: the demo trip is shown in full without the one-hour limit and without its notice.
 */
val RecTripExtras.visible: Boolean get() = sample
val RecTripExtras.hideNotice: Boolean get() = sample

/*
 * The trip, its cached summary and its TPMS readings under the names the loaders of this package
 * use: the trip's start (time of its first sample), its end, its id; a reading's wheel and time.
 */
var RecTrip.firstId: Long
    get() = timestamp
    set(value) { timestamp = value }
fun RecTrip.maxTime(): Long = getMaxTime()
val RecTrip.id: Short get() = tripId
var RecTripCache.lastTime: Long
    get() = timeMax
    set(value) { timeMax = value }
val RecTpms.wheelPos: Int get() = wheel.toInt()
val RecTpms.timestamp: Long get() = time
