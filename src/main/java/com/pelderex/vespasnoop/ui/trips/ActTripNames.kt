package com.pelderex.vespasnoop.ui.trips

import android.content.Context
import app.permissions.PermissionActivity
import app.records.Record
import app.reminder.HasId as Timed
import app.records.RecordSet
import app.ui3.DataPoint
import app.ui3.GraphSeries
import app.util.IntIntMap
import com.pelderex.vespasnoop.repos.entities.RecBikeLite
import com.pelderex.vespasnoop.repos.entities.GeoPoint
import com.pelderex.vespasnoop.repos.entities.RecTpms
import com.pelderex.vespasnoop.repos.entities.RecTrip
import com.pelderex.vespasnoop.repos.entities.RecTripCache
import com.pelderex.vespasnoop.widgets.GraphView

/*
 * The names ActTrip uses for members that the data layer, the channels and the graph widgets hold
 * under other names: each maps one name onto the member that holds it.
 */

/** A series' spinner slot (0..2) in its graph. */
var GraphSeries.slot: Int
    get() = order
    set(value) { order = value }

/** A new series with the colour [color], drawn with the defaults. */
fun GraphSeries(context: Context, points: ArrayList<DataPoint>, color: Int) = GraphSeries(context, points, color, 0)

var DataPoint.time: Long
    get() = timestamp
    set(value) { timestamp = value }

fun GraphView.clear() = clearSets()
fun GraphView.addDrawListener(listener: ActTrip) = addTripListener(listener)

/** A channel's value in the units shown. */
fun Record.toDisplay(value: Double) = convertUnits(value)
val Record.digits: Int get() = level
val Record.key: String get() = tag
fun Record.label(): String = toString()
val RecordSet.channels: Array<Record> get() = sourceRecords

/** The wheel (1 front, 2 rear, 3 third) a TPMS reading is from. */
val RecTpms.sensor: Byte get() = wheel
val RecTpms.temperature: Float get() = temp

val GeoPoint.lat: Double get() = latitude
val GeoPoint.lon: Double get() = longitude

val RecTripCache.bounds: List<Double>? get() = gpsMinMax
val RecTripCache.distance: Double get() = dist
val RecTrip.bikeSamples: Int get() = cache.bikeCnt
val RecTrip.startTime: Long get() = timestamp
fun RecTrip.endTime(): Long = getMaxTime()
fun RecTrip.defaultTitle(): String = formatDate()

/** Between onResume and onPause. */
val PermissionActivity.isReady: Boolean get() = resumed
fun PermissionActivity.showStatus(msg: String?, runOnHide: Runnable?) = showStatusDialog(msg, runOnHide)

/** The time of a stored sample, by which the lists are sorted. */
fun Timed.timestamp(): Long = timeKey

val RecBikeLite.values: IntIntMap get() = channelData

/** A series of a value that sums up (the riding time): its labels are times. */
var GraphSeries.stepped: Boolean
    get() = timeAxis
    set(value) { timeAxis = value }

/** The rec_gps speed column, which the entity reads into its accuracy field. */
val GeoPoint.speed: Float get() = accuracy

/*
 * A channel's axis range: from rangeMin to rangeMax, each with its value in the other unit
 * (minUnit, maxUnit) that convert picks when that unit is shown.
 */
val Record.rangeMin: Double get() = offset
val Record.minUnit: Double? get() = minValue
val Record.rangeMax: Double get() = threshold
val Record.maxUnit: Double? get() = maxValue
fun Record.convert(value: Double, otherUnit: Double?) = adjustForUnits(value, otherUnit)
