/*
 * Shows the trip held by TripViewModel as a route on an osmdroid MapView and as two GraphView
 * charts, each fed by a GraphSeriesSet of three spinner-chosen keys such as "gps:N", "bike:name",
 * "calc:name" or a three-part key handled by loadTpmsSeries. Series loads run in lifecycleScope
 * coroutines: loadSeries folds repeat requests for the same graph slot into one loop and
 * dispatches by key prefix to the GPS, bike or TPMS loader. Each loader samples only the records
 * inside the graph's visible time window, using visibleRange, and swaps the result into the
 * GraphView. The route and split markers are rebuilt on a background dispatcher by relabelSeries,
 * which also folds repeat requests into one loop. Graph touches, split buttons and GPS playback go
 * through scrollToTime, which keeps both graphs' windows and touch lines together and moves a
 * touch marker on the map.
 */
package com.pelderex.vespasnoop.ui.trips

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import base.TripContainerActivity
import bikes.BikeRegistry
import calc.CalcExports
import calc.CalcHost
import app.metrics.Calculations
import app.metrics.SplitTimesHost
import calc.TripCalcs
import channels.Channel
import channels.KnownChannel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.pelderex.vespasnoop.bikes.known.Known
import com.pelderex.vespasnoop.repos.entities.RecGps
import com.pelderex.vespasnoop.ui.prefs.ActPrefsOverspeed
import com.pelderex.vespasnoop.widgets.GraphView
import data.Timed
import app.trips.time
import app.trips.hideNotice
import app.trips.TripLoader
import app.ui.ActPrefsTpmsBinding
import dialogs.ConfirmDialog
import gps.GpsTracker
import app.ui3.DataPoint
import graph.GraphDrawListener
import graph.GraphRangeListener
import app.ui3.GraphSeries
import graph.GraphTouchListener
import app.ui3.InputDialogFragment
import helpers.TripUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import location.LocationClient
import location.LocationSource
import location.LocationSourceAndroid
import location.LocationSourceGoogle
import location.LocationState
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.CustomZoomButtonsDisplay
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.ScaleBarOverlay
import series.SeriesKeys
import session.LiveSession
import tiles.TileSources
import trips.GraphSeriesSet
import trips.TripOptionsDialog
import app.trips.TripViewModel
import util.AppGlobals
import util.GlobalState
import util.MathUtils
import util.Spans
import util.TimeFormat
import java.util.Collections
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Implements the listener interfaces itself, so it registers this with the graphs, spinners, split
 * buttons and map, and has to unregister them in onDestroy; CalcHost, SplitTimesHost and
 * LocationClient let calculation and location code call back into it.
 */
class ActTrip : TripContainerActivity(), View.OnLayoutChangeListener, GraphRangeListener, GraphTouchListener,
    AdapterView.OnItemSelectedListener, Polyline.OnClickListener, View.OnClickListener, CalcHost, GraphDrawListener,
    SplitTimesHost,
    LocationClient {

    /**
     * Inflated in onCreate; every method that touches views assumes onCreate has already run.
     */
    private lateinit var binding: ActPrefsTpmsBinding

    /**
     * Polylines of the drawn track that are currently added to the map's overlay manager;
     * clearRoute removes them and empties their point lists before the list itself is cleared.
     */
    private val routeOverlays: MutableList<Polyline> = ArrayList()
    /**
     * Marker for the graph touch time, created lazily in scrollToTime and removed by
     * clearTouchMarker.
     */
    private var touchMarker: Marker? = null
    /**
     * Last time passed to scrollToTime; the marker coroutine reads it when it runs, so a newer
     * touch made before that coroutine starts moves the marker to the newer time.
     */
    private var touchTime: Long = 0

    /**
     * Holds two entries after onCreate, index 0 for graph1 and index 1 for graph2; the index is
     * the graphIndex part of the reload key, and onDestroy empties the list so late coroutines
     * find no set.
     */
    val graphSeriesSets = ArrayList<GraphSeriesSet>()

    /**
     * Activity-scoped view model holding the trip, its records and the locks the series loaders
     * take; viewModel returns this same instance under a second name.
     */
    val vm: TripViewModel by viewModels()
    val viewModel: TripViewModel get() = vm

    @JvmField var refreshOnExit: Boolean = false  // When leaving, return with intent extra "refresh"

    /**
     * When true, together with mapCentredOnTrip, it makes onSaveInstanceState store the map centre
     * and zoom.
     */
    private var mapUserMoved = false
    /**
     * Becomes true once restoreMapState or centerMapOnTrip has positioned the map, so later route
     * redraws leave the current view alone.
     */
    private var mapCentredOnTrip = false

    /**
     * Running fade of the split hint; it is cancelled when a new split is shown so the new text
     * stays visible.
     */
    private var hintAnimator: ViewPropertyAnimator? = null

    /**
     * Recycled and cleared in onDestroy.
     */
    private var chartBitmap: Bitmap? = null

    /**
     * Current location provider, or null while location is off; updateLocationSource swaps it
     * between the Google and Android kinds.
     */
    private var locationProvider: LocationSource? = null
    /**
     * Current-position marker, kept at alpha 0 while showGpsData is off.
     */
    private var locationMarker: Marker? = null

    /**
     * Bundle passed to onCreate, read later by restoreMapState once the route has been drawn.
     */
    private var savedState: Bundle? = null

    /**
     * Checked by the playback loop on every step and by setLocation, which ignores fixes while
     * playback runs.
     */
    private var playbackEnabled = false
    private var playbackJob: Job? = null

    private var scaleBar: ScaleBarOverlay? = null

    /**
     * Toggled from the menu; together with GlobalState.showGpsData it keeps the location provider
     * running.
     */
    private var showGpsStats: Boolean = false

    /**
     * Guards requestTripLoad so TripLoader runs once per activity instance.
     */
    private var tripLoadStarted = false

    // Reload requests, keyed by graphIndex * 10 + seriesIndex
    private val activeReloads = HashSet<Int>()
    /**
     * Keys requested while their load was already running; the running coroutine repeats its load
     * until its key is no longer in this set.
     */
    private val pendingReloads = HashSet<Int>()

    /**
     * True while a relabelSeries coroutine is running; pathReloadPending asks that coroutine for
     * one more pass.
     */
    private var pathLoading = false
    private var pathReloadPending = false

    /**
     * Bounds whose fit waits for the map to have a width; onLayoutChange applies them, and
     * restoreMapState clears them so a saved position is not overridden.
     */
    private var pendingBounds: BoundingBox? = null

    /**
     * Pairs of split time and a numeric value; onClick searches them by time with binarySearch,
     * which needs ascending times, and shows the value divided by 1000 in the hint.
     */
    @JvmField var splitTimes: List<Pair<Long, Number>> = emptyList()

    /**
     * Hides the notice when the unlock flag is true, when no trip is loaded, when the trip's
     * getMaxTime minus its timestamp is below 3600000, or when the trip's extras ask to hide it;
     * in every other case it is shown.
     */
    private fun updateNoticeVisibility() {
        val unlocked = GlobalState.unlocked.value
        binding.notice.visibility = if (unlocked == true || vm.trip == null || vm.trip!!.getMaxTime() - vm.trip!!.timestamp < 3600000L
            || vm.trip!!.extras.hideNotice
        ) View.GONE else View.VISIBLE
    }

    /**
     * Builds one track segment as a clickable polyline with no info window, 2.5dp wide, coloured
     * by whether mapSource is 1; returns null for an empty segment, which relabelSeries skips.
     */
    private fun buildRoute(points: ArrayList<GeoPoint>): Polyline? {
        if (points.isEmpty()) return null

        val line = Polyline(binding.map)
        line.infoWindow = null
        line.outlinePaint.strokeWidth = resources.displayMetrics.density * 2.5f
        line.outlinePaint.color = if (GlobalState.mapSource != 1) -16777216 else -13594416
        line.setOnClickListener(this)
        line.setPoints(points)
        if (points.size == 1) {
            // a single point would not be drawn, so add a second one next to it
            line.addPoint(GeoPoint(points.first().latitude + 0.0001, points.first().longitude))
        }
        return line
    }

    /**
     * Tries four ways to position the map and keeps the first that works: fit the cached bounds
     * box, else centre on the box midpoint at zoom 12, else centre on the last known position at
     * zoom 15, else centre on a fixed point at zoom 3. The bounds array goes to osmdroid's
     * BoundingBox as north=bounds[2], east=bounds[3], south=bounds[0], west=bounds[1], and
     * bounds[0] equal to Double.MAX_VALUE marks the box as empty.
     */
    private fun centerMapOnTrip() {
        val controller = binding.map.controller
        val bounds = vm.trip?.cache?.bounds

        var centred: Boolean
        // The box is fitted only when both spans are under 10 degrees; a box spanning 12 degrees
        // of latitude falls through to the midpoint at zoom 12.
        if (bounds != null && bounds.size == 4 && bounds[0] != Double.MAX_VALUE
            && abs(bounds[2] - bounds[0]) < 10.0
            && abs(bounds[3] - bounds[1]) < 10.0
        ) {
            centred = try {
                zoomToBounds(BoundingBox(bounds[2], bounds[3], bounds[0], bounds[1]))
                // A box under 0.0005 in both spans, such as a trip that barely moved, gets zoom 14
                // instead of the zoom chosen by the fit.
                if (abs(bounds[2] - bounds[0]) < 0.0005 && abs(bounds[3] - bounds[1]) < 0.0005) {
                    controller.setZoom(14.0)
                }
                true
            } catch (e: IllegalArgumentException) {
                false
            }
        } else {
            centred = false
        }

        // The midpoint needs a box whose corners differ; a box with equal corners goes on to the
        // last known position.
        if (!centred && bounds != null && bounds.size == 4 && bounds[0] != Double.MAX_VALUE
            && (bounds[0] != bounds[2] || bounds[1] != bounds[3])
        ) {
            try {
                val centre = GeoPoint((bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2)
                controller.setCenter(centre)
                controller.setZoom(12.0)
                centred = true
            } catch (e: IllegalArgumentException) {
            }
        }

        // Both GlobalState.lastLat and lastLon equal to 0.0 count as no known position.
        if (!centred && (GlobalState.lastLat != 0.0 || GlobalState.lastLon != 0.0)) {
            try {
                controller.setCenter(GeoPoint(GlobalState.lastLat, GlobalState.lastLon))
                controller.setZoom(15.0)
                centred = true
            } catch (e: IllegalArgumentException) {
            }
        }

        if (!centred) {
            try {
                controller.setCenter(GeoPoint(-25.2744, 133.7751))
                controller.setZoom(3.0)
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    /**
     * Rebuilds one slot from a "bike:" or "calc:" key under vm.bikeLock. The slot's old series is
     * removed first; with a null or empty key, or with no trip loaded, the slot stays empty and
     * the view is only invalidated. Otherwise the channel is looked up by the part after the
     * colon, the axis is set from the cached range and the channel's limits, and the visible
     * records are sampled with the step from visibleRange.
     */
    private suspend fun loadBikeSeries(set: GraphSeriesSet, index: Int) {
        vm.bikeLock.withLock {
            val key = set.keys[index]
            // The cached min/max of the key is read under rangeLock nested inside bikeLock; the
            // GPS and TPMS loaders nest rangeLock inside their own lock the same way.
            val range = vm.rangeLock.withLock { vm.ranges[key] }
            val trip = vm.trip
            val view = set.view
            view.sets.removeAll { it.slot == index }
            if (key != null && key.isNotEmpty() && trip != null) {
                val channel: Channel? = if (key.length > 0) {
                    // Split on ':', so "calc:name" looks up Calculations.byName and "bike:name"
                    // looks up BikeRegistry.byKey; any other prefix leaves channel null, and a key
                    // without a colon throws on the index 1 access.
                    val prefix = key.split(':')[0]
                    val name = key.split(':')[1]
                    when (prefix) {
                        "bike" -> BikeRegistry.byKey[name]
                        "calc" -> Calculations.byName[name]
                        else -> null
                    }
                } else {
                    null
                }
                // Slot 0, slot 1 and every higher slot each get a fixed colour; the GPS and TPMS
                // loaders use the same three, so a slot keeps its colour whatever source it shows.
                val color = when (index) {
                    0 -> -5636096
                    1 -> -16733696
                    else -> -16777046
                }
                val series = GraphSeries(this, ArrayList(0), color)
                // The cached range is in the same units as the raw samples, so it goes through
                // channel.toDisplay too; without a channel the raw numbers are used, and without a
                // cached range clearRange resets the series.
                if (range != null) {
                    series.dataMin = (if (channel != null) channel.toDisplay(range[0]) else range[0]).toFloat()
                    series.dataMax = (if (channel != null) channel.toDisplay(range[1]) else range[1]).toFloat()
                    series.axisMin = series.dataMin
                    series.axisMax = series.dataMax
                } else {
                    series.clearRange()
                }

                var fixedMin = false
                var fixedMax = false
                // A non-zero channel limit pins the axis end while the data stays inside it: with
                // a converted rangeMin of 10 and data starting at 25, axisMin becomes 10; with
                // data starting at 5 the limit is passed, so niceRound(5) is used instead.
                // rangeMax works the same way on the top end.
                if (channel != null) {
                    if (channel.rangeMin != 0.0) {
                        val limit = channel.convert(channel.rangeMin, channel.minUnit).toFloat()
                        if (series.axisMin >= limit) {
                            series.axisMin = limit
                            fixedMin = true
                        }
                    }
                    if (channel.rangeMax != 0.0) {
                        val limit = channel.convert(channel.rangeMax, channel.maxUnit).toFloat()
                        if (series.axisMax <= limit) {
                            series.axisMax = limit
                            fixedMax = true
                        }
                    }
                }
                if (!fixedMin) series.axisMin = MathUtils.niceRound(series.dataMin)
                if (!fixedMax) series.axisMax = MathUtils.niceRound(series.dataMax)
                // Points are placed against the trip's full time range from vm.timeRange().
                series.setTimeRange(vm.timeRange())
                series.slot = index
                series.decimals = channel?.digits ?: 0
                // Only the accumulated calculation is drawn stepped.
                series.stepped = channel != null && channel.id == Calculations.accumulated.id

                // points of the previous series in this slot are recycled
                var reuse: List<DataPoint>? = view.sets.firstOrNull { it.slot == index && it.points.isNotEmpty() }?.points
                val records = vm.bikeRecords
                // Example: 20000 records and no view window give start 0, last 20001 and step 3,
                // about 6667 samples; the loop stops at records.size, because last can pass the
                // end of the list.
                val (start, last, step) = visibleRange(view, records)
                var position = start
                val span = last - position
                // Capacity is ceil(span / step) + 100; for span 20001 and step 3 that is 6767.
                val points = ArrayList<DataPoint>(ceil(span.toFloat() / step).toInt() + 100)
                // A span of 0, as with a single record, or an unknown channel leaves the series
                // empty.
                if (span > 0 && channel != null) {
                    // Per-key gap limit from seriesGapMs, with 15360002 for keys that have no
                    // entry.
                    val gap = seriesGapMs[key] ?: 15360002
                    var reuseIndex = 0
                    var prev: DataPoint? = null
                    while (position <= last) {
                        if (position >= records.size) break
                        val record = records[position]
                        // A record lacking this channel reads as raw 0.0, which still goes through
                        // toDisplay, rather than being skipped.
                        val valueIndex = record.values.indexOf(channel.id)
                        val raw = if (valueIndex < 0) 0.0
                        else record.channelData.valueAt(valueIndex) * channel.value + channel.scale
                        val value = channel.toDisplay(raw).toFloat()
                        // addGapPoint receives the previous point, this sample's time and value,
                        // the gap limit and the axis minimum before the sample itself is appended.
                        TripUi.addGapPoint(points, prev, record.time, value, gap, series.axisMin)
                        val point: DataPoint
                        val reused = reuse
                        if (reused != null) {
                            point = reused[reuseIndex]
                            reuseIndex++
                            if (reuseIndex >= reused.size) reuse = null
                            point.time = record.time
                            point.value = value
                        } else {
                            point = DataPoint(record.time, value)
                        }
                        prev = point
                        points.add(point)
                        position += step
                    }
                }
                series.points = points
                // Inserts at the slot index clamped to the list size, so a slot loaded before the
                // lower ones lands at the end without throwing; slot 2 into an empty list goes to
                // position 0.
                view.sets.add(min(index, view.sets.size), series)
            }
            // Invalidated even when the slot was only cleared.
            view.invalidate()
        }
    }

    /**
     * Same pattern as loadBikeSeries, under vm.gpsLock, for "gps:N" keys: N is 0 for speed, 1 for
     * altitude, 2 for gpsCalc column 0 (distance) and 3 for gpsCalc column 1 (incline); any other
     * N gives zero values.
     */
    private suspend fun loadGpsSeries(set: GraphSeriesSet, index: Int) {
        vm.gpsLock.withLock {
            val key = set.keys[index]
            val range = vm.rangeLock.withLock { vm.ranges[key] }
            val trip = vm.trip
            val view = set.view
            view.sets.removeAll { it.slot == index }
            if (key != null && key.isNotEmpty() && trip != null) {
                val kind = key.split(':')[1].toInt()
                val color = when (index) {
                    0 -> -5636096
                    1 -> -16733696
                    else -> -16777046
                }
                val series = GraphSeries(this, ArrayList(0), color)
                series.slot = index
                if (range != null) {
                    // The cached range is converted with the same imperial factors as the samples,
                    // one factor for kinds 0 and 2 and another for kind 1; range[0] is used as
                    // minimum and range[1] as maximum.
                    val values = ArrayList<Double>(range.size)
                    for (raw in range) {
                        var value = raw
                        when (kind) {
                            0, 2 -> if (GlobalState.imperialUnits) value *= 0.6213711922
                            1 -> if (GlobalState.imperialUnits) value *= 3.2808398948160002
                        }
                        values.add(value)
                    }
                    series.dataMin = values[0].toFloat()
                    series.dataMax = values[1].toFloat()
                } else {
                    series.clearRange()
                }
                when (kind) {
                    0 -> {
                        // Speed axis runs from min(0, data minimum) up to at least 140, or 100 in
                        // imperial units; a top speed of 152.3 gives 153.
                        series.axisMin = min(0f, series.dataMin)
                        series.axisMax = max((if (!GlobalState.imperialUnits) 140 else 100).toFloat(), ceil(series.dataMax))
                    }
                    1 -> {
                        series.axisMin = min(0f, series.dataMin)
                        // Altitude axis rounds the maximum up to a multiple of 100, with a floor
                        // of 200: 347.6 rounds to 348, and (348 + 99) / 100 * 100 = 400; a maximum
                        // of 120 gives 200.
                        val rounded = Math.round(series.dataMax.toDouble())
                        series.axisMax = max(200f, ((rounded + 100 - 1) / 100 * 100).toFloat())
                    }
                    2 -> {
                        series.axisMin = min(0f, series.dataMin)
                        series.axisMax = max(1f, ceil(series.dataMax))
                        series.decimals = if (!GlobalState.imperialUnits) 3 else 1
                    }
                    3 -> {
                        // Incline axis is symmetric around zero and spans at least ±25: data from
                        // -8 to 12 gives -25..25, data from -30 to 12 gives -30..30.
                        val extent = max(abs(series.dataMin), abs(series.dataMax))
                        series.axisMin = min(-25f, -extent)
                        series.axisMax = max(25f, extent)
                    }
                    else -> {
                        // Unknown kinds use the absolute values of the data ends as they are.
                        series.axisMin = abs(series.dataMin)
                        series.axisMax = abs(series.dataMax)
                    }
                }
                series.setTimeRange(vm.timeRange())

                var reuse: List<DataPoint>? = view.sets.firstOrNull { it.slot == index && it.points.isNotEmpty() }?.points
                val gpsPoints = vm.gpsPoints
                val gpsCalc = vm.gpsCalc
                val (start, last, step) = visibleRange(view, gpsPoints)
                var position = start
                val span = last - position
                val points = ArrayList<DataPoint>(ceil(span.toFloat() / step).toInt() + 100)
                if (span > 0) {
                    val gap = seriesGapMs[key] ?: 15360002
                    var reuseIndex = 0
                    var prev: DataPoint? = null
                    while (position <= last) {
                        if (position >= gpsPoints.size) break
                        val gpsPoint = gpsPoints[position]
                        val value = when (kind) {
                            0 -> {
                                var speed = gpsPoint.speed.toDouble()
                                if (GlobalState.imperialUnits) speed *= 0.6213711922
                                speed.toFloat()
                            }
                            1 -> {
                                var altitude = gpsPoint.altitude.toDouble()
                                if (GlobalState.imperialUnits) altitude *= 3.2808398948160002
                                altitude.toFloat()
                            }
                            2 -> {
                                var distance = gpsCalc[position][0]
                                if (GlobalState.imperialUnits) distance *= 0.6213711922
                                distance.toFloat()
                            }
                            // Incline is not converted for imperial units.
                            3 -> gpsCalc[position][1].toFloat()
                            else -> 0f
                        }
                        // For incline the last argument to addGapPoint is 0 instead of the
                        // negative axis minimum.
                        TripUi.addGapPoint(points, prev, gpsPoint.time, value, gap, if (kind == 3) 0f else series.axisMin)
                        val point: DataPoint
                        val reused = reuse
                        if (reused != null) {
                            point = reused[reuseIndex]
                            reuseIndex++
                            if (reuseIndex >= reused.size) reuse = null
                            point.time = gpsPoint.time
                            point.value = value
                        } else {
                            point = DataPoint(gpsPoint.time, value)
                        }
                        prev = point
                        points.add(point)
                        position += step
                    }
                }
                series.points = points
                view.sets.add(min(index, view.sets.size), series)
            }
            view.invalidate()
        }
    }

    /**
     * Rebuilds one slot for a three-part key under vm.tpmsLock: the second part is the sensor id
     * as a byte and the third the kind, 0 for pressure in GlobalState.toPressureUnit units and 1
     * for temperature, in Fahrenheit when GlobalState.fahrenheit is set. Records of all sensors
     * share one list, so only records whose sensor matches are drawn.
     */
    private suspend fun loadTpmsSeries(set: GraphSeriesSet, index: Int) {
        // Returns before taking the lock when the activity is finishing.
        if (isFinishing) return
        val trip = vm.trip
        vm.tpmsLock.withLock {
            val key = set.keys[index]
            val range = vm.rangeLock.withLock { vm.ranges[key] }
            val view = set.view
            view.sets.removeAll { it.slot == index }
            if (key != null && key.isNotEmpty() && trip != null) {
                val sensor = key.split(':')[1].toByte()
                val kind = key.split(':')[2].toInt()
                val color = when (index) {
                    0 -> -5636096
                    1 -> -16733696
                    else -> -16777046
                }
                val series = GraphSeries(this, ArrayList(0), color)
                series.setTimeRange(vm.timeRange())
                series.slot = index
                if (range != null) {
                    val values = ArrayList<Double>(range.size)
                    for (raw in range) {
                        var value = raw
                        if (kind != 0) {
                            // Temperature conversion example: 20 becomes 20 × 1.8 + 32 = 68.
                            if (kind == 1 && GlobalState.fahrenheit) value = value * 1.8 + 32.0
                        } else {
                            value = GlobalState.toPressureUnit(value)
                        }
                        values.add(value)
                    }
                    series.dataMin = values[0].toFloat()
                    series.dataMax = values[1].toFloat()
                } else {
                    series.clearRange()
                }
                when (kind) {
                    0 -> {
                        // Pressure axis top is the larger of the data minimum and 275.79 converted
                        // by toPressureUnit.
                        series.axisMax = max(series.dataMin, GlobalState.toPressureUnit(275.79).toFloat())
                        series.decimals = 1
                    }
                    1 -> {
                        // Temperature axis reaches at least 70, or 158 (70 × 1.8 + 32) when shown
                        // in Fahrenheit.
                        val temperature = 70.0
                        series.axisMax = max(series.dataMax,
                            (if (GlobalState.fahrenheit) temperature * 1.8 + 32.0 else temperature).toFloat())
                    }
                }

                var reuse: List<DataPoint>? = view.sets.firstOrNull { it.slot == index && it.points.isNotEmpty() }?.points
                val records = vm.tpmsRecords
                val (start, end, step) = visibleRange(view, records)
                var position = start
                var last = end
                // widen the range to the nearest samples of this sensor
                while (position > 0 && records[position].sensor != sensor) position--
                while (last < records.size - 1 && records[last].sensor != sensor) last++
                val span = last - position
                // With two sensors A and B alternating and the window starting on a B record,
                // position steps back one to the preceding A record; the loop then still advances
                // by step and skips records of other sensors.
                val points = ArrayList<DataPoint>(ceil(span.toFloat() / step).toInt() + 100)
                if (span > 0) {
                    val gap = seriesGapMs[key] ?: 15360002
                    var reuseIndex = 0
                    var prev: DataPoint? = null
                    while (position <= last) {
                        if (position >= records.size) break
                        val record = records[position]
                        if (record.sensor == sensor) {
                            val value = when (kind) {
                                0 -> GlobalState.toPressureUnit(record.pressure.toDouble()).toFloat()
                                1 -> {
                                    var temperature = record.temperature.toDouble()
                                    if (GlobalState.fahrenheit) temperature = temperature * 1.8 + 32.0
                                    temperature.toFloat()
                                }
                                else -> 0f
                            }
                            TripUi.addGapPoint(points, prev, record.time, value, gap, 0f)
                            val point: DataPoint
                            val reused = reuse
                            if (reused != null) {
                                point = reused[reuseIndex]
                                reuseIndex++
                                if (reuseIndex >= reused.size) reuse = null
                                point.time = record.time
                                point.value = value
                            } else {
                                point = DataPoint(record.time, value)
                            }
                            prev = point
                            points.add(point)
                        }
                        position += step
                    }
                }
                series.points = points
                view.sets.add(min(index, view.sets.size), series)
            }
            view.invalidate()
        }
    }

    /**
     * Gives each graph the trip's full time range; when setTimeRange reports true, the view window
     * is reset to that whole range as well. Runs on every vm.tripChanged.
     */
    private fun syncGraphRanges() {
        val range = vm.timeRange()
        for (set in graphSeriesSets) {
            if (set.view.setTimeRange(range.first, range.second)) {
                set.view.setTimeViewRange(range.first, range.second)
            }
        }
    }

    /**
     * Requests data for the bike and calc keys in chunks, then redraws every slot. The first chunk
     * is a single key when the trip has no bike samples, or when it has a cache and spans more
     * than 300000; chunks of 2 follow. Otherwise chunks of 3 are used and a lone last key joins
     * the chunk before it. With 6 keys, single-first gives [0,1), [1,3), [3,5), [5,6); otherwise 7
     * keys give [0,3), [3,7), and 4 keys give one chunk [0,4).
     */
    private suspend fun loadAllSeries() {
        if (vm.tripCount > 1) vm.loadKeys(activeSeriesKeys())
        if (isFinishing) return

        val groups = SeriesKeys.byType(activeSeriesKeys())
        // bike:id and bike:time are left out of the requests, while total still counts the
        // unfiltered groups 1 and 3.
        val bikeKeys = groups[1].toMutableList()
        bikeKeys.remove("bike:id")
        bikeKeys.remove("bike:time")
        val total = groups[3].size + groups[1].size

        val trip = vm.trip
        val loadFirstAlone = if ((trip?.bikeSamples?.toInt() ?: 0) > 0) {
            val cache = vm.trip?.cache
            !(cache == null || trip!!.getMaxTime() - trip.timestamp <= 300000)
        } else {
            true
        }

        val chunk = if (loadFirstAlone) 2 else 3
        var start = 0
        while (start < bikeKeys.size) {
            var end = min(start + chunk, bikeKeys.size)
            if (loadFirstAlone && start == 0) end = 1
            if (!loadFirstAlone && end == bikeKeys.size - 1) end = bikeKeys.size
            // requestSeries gets an empty callback; redrawing is left to the loadSeriesForKey
            // calls below.
            vm.requestSeries(bikeKeys.subList(start, end), total) {}
            start = end
        }

        for (set in graphSeriesSets) {
            val size = set.keys.size
            for (i in 0 until size) {
                // Runs loadSeriesForKey in turn for every slot key, nulls included; each call
                // redraws the slots with that key and requests it again.
                loadSeriesForKey(set.keys[i])
            }
        }
    }

    /**
     * One playback step: moves the graphs to the point's time without a touch marker, shows the
     * location marker there and centres the map on it.
     */
    private fun showGpsPoint(point: RecGps) {
        scrollToTime(point.time, true, false)
        val position = GeoPoint(point.lat, point.lon, point.altitude.toDouble())
        showLocationMarker(position)
        binding.map.controller.setCenter(position)
    }

    /**
     * Applies the centre and zoom from the saved bundle, but only when the map already has a
     * width; the defaults -1 and Double.MAX_VALUE mark absent keys. pendingBounds is dropped even
     * when the map has no width yet, so a pending trip fit is discarded.
     */
    private fun restoreMapState() {
        if (mapCentredOnTrip) return
        val state = savedState ?: return

        val zoomLevel = state.getInt("mapZoomLevel", -1)
        val lat = state.getDouble("mapLat", Double.MAX_VALUE)
        val lon = state.getDouble("mapLon", Double.MAX_VALUE)
        if (zoomLevel >= 0 && lat != Double.MAX_VALUE && lon != Double.MAX_VALUE) {
            pendingBounds = null
            if (binding.map.width > 0) {
                mapCentredOnTrip = true
                val controller = binding.map.controller
                controller.setCenter(GeoPoint(lat, lon))
                controller.zoomTo(zoomLevel, 0L)
            }
        }
    }

    /**
     * Rejects exactly (0, 0) and anything outside ±85 latitude or ±180 longitude; (86, 10) and (0,
     * 0) fail, (0, 10) passes.
     */
    private fun isValidCoordinate(lat: Double, lon: Double): Boolean {
        return (lat != 0.0 || lon != 0.0) && -85.0 <= lat && lat <= 85.0 && -180.0 <= lon && lon <= 180.0
    }

    /**
     * Shows or hides the six spinners, the two separators and both graphs together, then
     * re-anchors the progress bar: to the bottom of the map while graphs show, below the toolbar
     * otherwise, with -1 unsetting a ConstraintLayout constraint. Hiding clears the graphs and
     * showing reloads every slot, which does nothing when called from onCreate before
     * graphSeriesSets is filled.
     */
    private fun setGraphsVisible(visibility: Int) {
        binding.spinner1.visibility = visibility
        binding.spinner2.visibility = visibility
        binding.spinner3.visibility = visibility
        binding.spinner4.visibility = visibility
        binding.spinner5.visibility = visibility
        binding.spinner6.visibility = visibility
        binding.separator1.visibility = visibility
        binding.separator2.visibility = visibility
        binding.graph2.visibility = visibility
        binding.graph1.visibility = visibility

        val layoutParams = binding.progress.layoutParams as ConstraintLayout.LayoutParams

        if (visibility == View.VISIBLE) {
            layoutParams.bottomToBottom = binding.map.id
            layoutParams.topToBottom = -1
        }
        else {
            layoutParams.bottomToBottom = -1
            layoutParams.topToBottom = binding.toolbar.id
        }

        if (visibility != View.VISIBLE) graphSeriesSets.forEach { it.view.clear() }
        else reloadAllSeries()
    }

    /**
     * With the map gone the notice moves under the toolbar; updateTitleAndSubtitle follows because
     * the toolbar colour depends on map visibility.
     */
    private fun setMapVisible(visibility: Int) {
        binding.map.visibility = visibility

        if (visibility == View.GONE) {
            (binding.notice.layoutParams as ConstraintLayout.LayoutParams).topToBottom = binding.toolbar.id
        }
        else {
            (binding.notice.layoutParams as ConstraintLayout.LayoutParams).topToBottom = binding.map.id
        }

        updateTitleAndSubtitle()
    }

    /**
     * Hides the split buttons and hint; relabelSeries shows the buttons again when split times
     * exist.
     */
    fun hideLoadingViews() {
        binding.prevSplit.visibility = View.GONE
        binding.nextSplit.visibility = View.GONE
        binding.splitHint.visibility = View.GONE
    }

    /**
     * Keeps a location provider running only when GPS is enabled and either the position overlay
     * or the GPS stats are on, and releases it otherwise. A provider of the wrong kind is released
     * first: Google is wanted when locationSource is "google" and Play services report SUCCESS or
     * SERVICE_UPDATING, Android in any other case. Switching the preference away from "google"
     * while a LocationSourceGoogle runs releases it and starts a LocationSourceAndroid. start() is
     * called on every pass, including each onResume after onPause stopped it.
     */
    internal fun updateLocationSource() {
        if (GlobalState.useGps && (GlobalState.showGpsData || showGpsStats)) {
            val source = locationProvider
            if (source != null) {
                var googleChecked = false
                if (GlobalState.locationSource == "google") {
                    val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppGlobals.app, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                    if (code == ConnectionResult.SUCCESS || code == ConnectionResult.SERVICE_UPDATING) {
                        if (locationProvider !is LocationSourceGoogle) stopLocationSource()
                        googleChecked = true
                    }
                }

                if (!googleChecked && locationProvider !is LocationSourceAndroid) stopLocationSource()
            }

            if (locationProvider == null) {
                var newSource: LocationSource? = null
                if (GlobalState.locationSource == "google") {
                    val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppGlobals.app, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                    if (code == ConnectionResult.SUCCESS || code == ConnectionResult.SERVICE_UPDATING) {
                        newSource = LocationSourceGoogle(this)
                    }
                }
                locationProvider = newSource ?: LocationSourceAndroid(this)
            }

            locationProvider!!.start()
        }
        else {
            stopLocationSource()
        }
    }

    /**
     * Fits the bounds with 48dp padding and then scrolls the map by 32dp, but only once the map
     * has a width; before layout the bounds wait in pendingBounds until onLayoutChange calls this
     * again. A null argument just clears pendingBounds.
     */
    private fun zoomToBounds(bounds: BoundingBox?) {
        pendingBounds = bounds
        if (bounds != null && binding.map.width > 0) {
            val padding = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48f, resources.displayMetrics))
            binding.map.zoomToBoundingBox(bounds, false, padding)

            val offset = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics))
            binding.map.scrollBy(0, -offset)
            pendingBounds = null
        }
    }

    /**
     * Refreshes the stats line in a main-thread coroutine when the location code reports a new
     * provider.
     */
    override fun onSourceChanged(source: LocationSource) {
        lifecycleScope.launch {
            updateGpsStats()
        }
    }

    override fun onLocationUpdate(location: Location) {
        GpsTracker.onLocation(this, location)
    }

    /**
     * Copies one graph's view window onto the other and reloads all slots for the new window. This
     * activity is removed as time listener of the graph being changed while it changes, so the
     * copy does not call back here and bounce between the two graphs.
     */
    override fun onGraphRangeChanged(view: GraphView) {
        val id = view.id
        if (id == 2131362224) {
            binding.graph2.removeTimeListener(this)
            binding.graph2.setTimeViewRange(binding.graph1.timeMinView, binding.graph1.timeMaxView)
            binding.graph2.addTimeListener(this)
            reloadAllSeries()
        } else if (id == 2131362221) {
            binding.graph1.removeTimeListener(this)
            binding.graph1.setTimeViewRange(binding.graph2.timeMinView, binding.graph2.timeMaxView)
            binding.graph1.addTimeListener(this)
            reloadAllSeries()
        }
    }

    /**
     * A touch on either graph moves both touch lines and the map marker, without the
     * playback-follow rule of scrollToTime.
     */
    override fun onGraphTouch(view: GraphView, time: Long) {
        scrollToTime(time, false, true)
    }

    /**
     * Route taps are not consumed.
     */
    override fun onClick(polyline: Polyline?, mapView: MapView?, eventPos: GeoPoint?): Boolean {
        return false
    }

    /**
     * Shows the last fix from LocationState while the position overlay is on; a null fix, or the
     * overlay being off, removes the marker.
     */
    private fun requestUpdateLocation() {
        if (GlobalState.showGpsData) {
            val last = LocationState.last
            showLocationMarker(if (last != null) GeoPoint(last) else null)
        }
        else {
            clearLocationMarker()
        }
    }

    override fun getHandler(): Handler {
        return AppGlobals.handler
    }

    /**
     * Posts the fix to AppGlobals.handler, so onLocation runs on that handler's thread instead of
     * the caller's.
     */
    override fun postLocation(location: Location) {
        getHandler().post { onLocation(location) }
    }

    /**
     * Shows the stats line only when stats are on and LocationState has a non-empty summary; in
     * every other case it is hidden.
     */
    private fun updateGpsStats() {
        if (showGpsStats) {
            val summary = LocationState.stats.summary()
            if (summary.isNotEmpty()) {
                binding.gpsStats.text = Spans.format(summary)
                binding.gpsStats.visibility = View.VISIBLE
                return
            }
        }
        binding.gpsStats.visibility = View.GONE
    }

    /**
     * Picks the first of these speed channels that the trip's bike, found by extras.mac, has, in
     * this fixed order, and falls back to ecu256_3_12_speed; the speedo and fuel error menu titles
     * and actions use it.
     */
    private fun getTripSensor(): KnownChannel {
        val mac = vm.trip?.extras?.mac
        val channels = BikeRegistry.forMac(mac).channels
        return when {
            channels.contains(Known.abs608_23_16_rearWheel) -> Known.abs608_23_16_rearWheel
            channels.contains(Known.ecu256_3_12_speed) -> Known.ecu256_3_12_speed
            channels.contains(Known.ecu512_7_8_speed) -> Known.ecu512_7_8_speed
            channels.contains(Known.abs608_7_16_frontWheel) -> Known.abs608_7_16_frontWheel
            channels.contains(Known.dash544_7_8_speedo) -> Known.dash544_7_8_speedo
            else -> Known.ecu256_3_12_speed
        }
    }

    /**
     * Detaches the click listener and clears the point list of each drawn polyline before the
     * references are dropped.
     */
    private fun clearRoute() {
        for (line in routeOverlays) {
            binding.map.overlayManager.remove(line)
            line.setOnClickListener(null)
            line.actualPoints.clear()
        }
        binding.map.invalidate()
        routeOverlays.clear()
    }

    private fun clearLocationMarker() {
        locationMarker?.also {
            binding.map.overlayManager.remove(it)
            locationMarker = null
            binding.map.invalidate()
        }
    }

    /**
     * Uses release() rather than stop(): the provider is discarded and updateLocationSource builds
     * a new one next time.
     */
    private fun stopLocationSource() {
        locationProvider?.also {
            it.release()
            locationProvider = null
        }
    }

    /**
     * Queues a reload of every slot of every graph through loadSeries.
     */
    private fun reloadAllSeries() {
        for (graphIndex in graphSeriesSets.indices) {
            val size = graphSeriesSets[graphIndex].keys.size
            for (seriesIndex in 0 until size) {
                loadSeries(graphIndex, seriesIndex)
            }
        }
    }

    /**
     * Folds reloads per slot under the key graphIndex * 10 + seriesIndex, so graph 1, slot 2 gives
     * 12. A request made while that slot's coroutine runs only marks the key pending, and the
     * running coroutine repeats the load while a request is pending, so one load per slot runs at
     * a time and the later request is served by a further pass.
     */
    private fun loadSeries(graphIndex: Int, seriesIndex: Int) {
        if (isFinishing) return

        val key = graphIndex * 10 + seriesIndex
        if (activeReloads.contains(key)) {
            pendingReloads.add(key)
            return
        }
        activeReloads.add(key)
        lifecycleScope.launch {
            do {
                pendingReloads.remove(key)
                // onDestroy can empty the sets between passes; then the loop ends and the key is
                // released.
                val set = graphSeriesSets.getOrNull(graphIndex) ?: break
                val seriesKey = set.keys[seriesIndex]
                // Null keys go to loadBikeSeries, which just empties the slot; a key not starting
                // with gps:, bike: or calc: goes to loadTpmsSeries.
                when {
                    seriesKey != null && seriesKey.startsWith("gps:") -> loadGpsSeries(set, seriesIndex)
                    seriesKey == null || seriesKey.startsWith("bike:") || seriesKey.startsWith("calc:") ->
                        loadBikeSeries(set, seriesIndex)
                    else -> loadTpmsSeries(set, seriesIndex)
                }
            } while (pendingReloads.contains(key))
            activeReloads.remove(key)
        }
    }

    /**
     * Reloads every slot on either graph whose key equals key, null included.
     */
    private fun reloadSeriesWithKey(key: String?) {
        for ((graphIndex, set) in graphSeriesSets.withIndex()) {
            for ((seriesIndex, seriesKey) in set.keys.withIndex()) {
                if (seriesKey == key) {
                    loadSeries(graphIndex, seriesIndex)
                }
            }
        }
    }

    /**
     * Result of the KMZ document picker started with request code 1; vm.exportKmz writes to the
     * chosen URI on the IO dispatcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val uri = data.data
            if (uri != null) {
                showStatus("Saving", null)
                lifecycleScope.launch(Dispatchers.IO) {
                    vm.exportKmz(this@ActTrip, uri)
                }
            }
        }
    }

    /**
     * Hands refreshOnExit back to the caller as the "refresh" extra before finishing.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent().putExtra("refresh", refreshOnExit))
        finish()
    }

    /**
     * Handles the two split buttons by stepping from graph 0's touch line to a neighbouring split
     * time; a touch line outside the view window is replaced by the window's midpoint. After
     * scrolling there, the split's value divided by 1000 is shown in a hint that then fades.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return

        val id = v.id
        if ((id == 2131362287 || id == 2131362546) && splitTimes.isNotEmpty()) {
            val graph = graphSeriesSets[0].view
            var touchLine = graph.touchLine
            if (touchLine < graph.timeMinView || touchLine > graph.timeMaxView) {
                touchLine = (graph.timeMaxView + graph.timeMinView) / 2
            }

            // binarySearch returns the index on a match or -(insertion point) - 1. One button
            // takes index - 1 on a match and the insertion point on a miss, the other index + 1 on
            // a match and insertion point + 1 on a miss; both results are clamped to the list.
            // With splits at 100, 200 and 300 and the touch line at 200, they give 0 and 2.
            var index = splitTimes.binarySearch { compareValues(it.first, touchLine) }
            if (v.id == 2131362287) {
                index = if (index >= 0) index - 1 else -index - 1
                if (index < 0) index = 0
            } else if (v.id == 2131362546) {
                index = if (index >= 0) index + 1 else -index
                if (index > splitTimes.size - 1) index = splitTimes.size - 1
            }

            if (index >= 0 && index < splitTimes.size) {
                scrollToTime(splitTimes[index].first, false, true)

                hintAnimator?.cancel()
                hintAnimator = null
                binding.splitHint.text = String.format("", splitTimes[index].second.toFloat() / 1000.0f)
                binding.splitHint.visibility = View.VISIBLE
                binding.splitHint.alpha = 1f

                // The hint waits 1500 before fading over 750; when the animation ends the hint is
                // hidden and the animator reference dropped.
                hintAnimator = binding.splitHint.animate()
                    .setStartDelay(1500L)
                    .alpha(0f)
                    .setDuration(750L)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.splitHint.visibility = View.GONE
                            hintAnimator = null
                        }
                    })
            }
        }
    }

    /**
     * Sets up the views, the two graph slot sets with their spinners, the map and the observers.
     * Saved visibility is applied before graphSeriesSets is filled, and saved keys override the
     * defaults before the spinners read them; the trip itself is loaded later from onResume
     * through requestTripLoad.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedState = savedInstanceState
        GpsTracker.init()
        // Counts this activity as a GpsTracker client; onDestroy decrements the counter again.
        if (++GpsTracker.clients == 0) {
            GpsTracker.job?.cancel()
            GpsTracker.job = AppGlobals.scope.launch { GpsTracker.update() }
        }

        binding = ActPrefsTpmsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.setBackgroundDrawable(null)

        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        vm.errorCallbacks.add(::loadErrorCallback)

        val mapOnly = intent.getBooleanExtra("mapOnly", false)

        // The four subtitle icons are cached in the companion, so the first instance in a process
        // builds them.
        val iconSize = resources.getDimensionPixelSize(2131165333)
        val colors = intArrayOf(-16777216, -16777216)

        if (distanceIcon == null) distanceIcon = Spans.iconText(this, "<img>", intArrayOf(2131230976), colors, iconSize)
        if (pressureIcon == null) pressureIcon = Spans.iconText(this, "<img>", intArrayOf(2131230989), colors, iconSize)
        if (tempIcon == null) tempIcon = Spans.iconText(this, "<img>", intArrayOf(2131231003), colors, iconSize)
        if (inclineIcon == null) inclineIcon = Spans.iconText(this, "<img>", intArrayOf(2131230980), colors, iconSize)

        // Visibility values come back as the View constants stored by onSaveInstanceState.
        savedInstanceState?.also {
            showGpsStats = it.getBoolean("showGpsStats", false)
            setGraphsVisible(it.getInt("showGraphs", View.VISIBLE))
            setMapVisible(it.getInt("showMap", View.VISIBLE))
        }

        // Default slot keys: graph1 shows GPS series with a null third slot; graph2 shows GPS
        // series in map-only mode and three bike channels otherwise.
        graphSeriesSets.add(GraphSeriesSet(binding.graph1, arrayListOf(binding.spinner1, binding.spinner2, binding.spinner3),
            if (mapOnly) arrayListOf("gps:0", "gps:2", null) else arrayListOf("gps:0", "gps:1", null)))

        graphSeriesSets.add(GraphSeriesSet(binding.graph2, arrayListOf(binding.spinner4, binding.spinner5, binding.spinner6),
                if (mapOnly) arrayListOf("gps:1", "gps:3", null) else arrayListOf("bike:${Known.dash544_7_8_speedo.key}", "bike:${Known.ecu288_15_16_rpm.key}", "bike:${Known.ecu304_31_8_fuelUse.key}")))

        // Saved keys replace defaults slot by slot as far as the saved lists reach: a saved list
        // holding one inner list of two keys changes graph1 slots 0 and 1 and leaves the rest at
        // their defaults.
        with(if (mapOnly) GlobalState.mapGraphSeriesKeys else GlobalState.graphSeriesKeys) {
            for (view in graphSeriesSets.indices) {
                if (view >= size) break

                for (index in graphSeriesSets[view].keys.indices) {
                    if (index >= this[view].size) break
                    graphSeriesSets[view].keys[index] = this[view][index]
                }
            }
        }

        graphSeriesSets.forEach { graphSeries ->
            graphSeries.spinners.forEachIndexed { index, spinner ->
                val labels = if (mapOnly) gpsSeriesLabels else seriesLabels
                val keys: List<String?> = if (mapOnly) gpsSeriesKeys else seriesKeys
                ArrayAdapter<CharSequence>(this, 2131558447, labels).also { adapter ->
                    adapter.setDropDownViewResource(2131558562)
                    spinner.adapter = adapter
                    // A key not found in the list selects the last entry, which is the null key
                    // with its blank label.
                    val position = keys.indexOfFirst { it == graphSeries.keys[index] }.let { if (it < 0) keys.size - 1 else it }
                    // The selection is set before the listener; if onItemSelected still fires for
                    // it, the key is unchanged, so only the keys are saved again.
                    spinner.setSelection(position)
                    spinner.onItemSelectedListener = this
                }
            }
        }

        // Scale bar in the bottom right corner, kept in scaleBar so onDestroy can remove it.
        val scaleBarOverlay = ScaleBarOverlay(binding.map)
        scaleBarOverlay.setAlignBottom(true)
        scaleBarOverlay.setAlignRight(true)
        scaleBar = scaleBarOverlay
        binding.map.overlayManager.add(scaleBar)

        // mapSource 1 picks the satellite and 2 the topo tile source, any other value the standard
        // one; onOptionsItemSelected uses the same mapping.
        binding.map.setTileSource(when (GlobalState.mapSource) {
            1 -> TileSources.satellite
            2 -> TileSources.topo
            else -> TileSources.standard
        })
        // Tiles are scaled to 0.75 of the screen density.
        binding.map.setTilesScaleFactor(this.resources.displayMetrics.density * 0.75f)
        binding.map.controller.setZoom(17.0)

        with(binding.map.zoomController) {
            display.setPositions(true, CustomZoomButtonsDisplay.HorizontalPosition.RIGHT,
                CustomZoomButtonsDisplay.VerticalPosition.BOTTOM)
            // Zoom buttons only on emulators, where pinch zoom is awkward
            val model = Build.MODEL
            setVisibility(
                if (!model.lowercase(Locale.ROOT).contains("sdk_gphone") && model != "Subsystem for Android(TM)")
                    CustomZoomButtonsController.Visibility.NEVER
                else CustomZoomButtonsController.Visibility.ALWAYS
            )
        }

        binding.map.setMultiTouchControls(true)
        // One-shot layout listener: onLayoutChange applies a fit requested before the map had a
        // size.
        binding.map.addOnLayoutChangeListener(this)

        // Both graphs report view-window changes, touches and draws to this activity; onDestroy
        // removes the time and touch listeners again.
        binding.graph1.addTimeListener(this)
        binding.graph1.addTouchListener(this)
        binding.graph1.addDrawListener(this)
        binding.graph2.addTimeListener(this)
        binding.graph2.addTouchListener(this)
        binding.graph2.addDrawListener(this)

        // Unlock changes refresh the notice and menu; a trip change also refreshes title and
        // subtitle and resets the graph ranges.
        GlobalState.unlocked.observe(this) {
            updateNoticeVisibility()
            invalidateOptionsMenu()
        }
        vm.tripChanged.observe(this) {
            updateTitleAndSubtitle()
            updateNoticeVisibility()
            syncGraphRanges()
            invalidateOptionsMenu()
        }
        vm.loadingState.observe(this) {
            if (it == true) binding.progress.show() else binding.progress.hide()
        }

        binding.prevSplit.visibility = View.GONE
        binding.nextSplit.visibility = View.GONE
        binding.prevSplit.setOnClickListener(this@ActTrip)
        binding.nextSplit.setOnClickListener(this@ActTrip)

        hideLoadingViews()

        // In map-only mode the graphs start hidden, which also clears them.
        if (mapOnly) setGraphsVisible(View.GONE)
    }

    private fun loadErrorCallback(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Replaces "%" in the titles of two items with the label of the speed channel chosen by
     * getTripSensor.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131689473, menu)
        TripUi.addTripItems(2, menu)

        menu.findItem(2131362001).isVisible = false
        menu.findItem(2131362028).isVisible = false

        getTripSensor().also { sensor ->
            menu.findItem(2131362623).run {
                title = title.toString().replace("%", sensor.label(), false)
            }
            menu.findItem(2131362622).run {
                title = title.toString().replace("%", sensor.label(), false)
            }
        }

        return true
    }

    /**
     * Stops callbacks before dropping state: spinner listeners, graph views, playback and location
     * go first, then the sets, overlays and markers. The error callback is removed with a new
     * bound reference to loadErrorCallback, which equals the one added in onCreate because bound
     * references with the same receiver compare equal.
     */
    override fun onDestroy() {
        for (set in graphSeriesSets) {
            for (spinner in set.spinners) {
                spinner.onItemSelectedListener = null
            }
            set.view.release()
            set.spinners.clear()
        }
        binding.map.overlayManager.remove(scaleBar)
        scaleBar = null
        playbackJob?.cancel()
        stopLocationSource()
        graphSeriesSets.clear()
        clearRoute()
        clearTouchMarker()
        clearLocationMarker()
        binding.graph1.removeTimeListener(this)
        binding.graph1.removeTouchListener(this)
        binding.graph1.removeTripListener(this)
        binding.graph2.removeTimeListener(this)
        binding.graph2.removeTouchListener(this)
        binding.graph2.removeTripListener(this)
        binding.map.tileProvider.detach()
        chartBitmap?.recycle()
        chartBitmap = null
        if (--GpsTracker.clients == 0) {
            GpsTracker.job?.cancel()
            GpsTracker.job = AppGlobals.scope.launch { GpsTracker.update() }
        }
        vm.errorCallbacks.remove(::loadErrorCallback)
        super.onDestroy()
    }

    /**
     * Finds the spinner that fired, maps the position to a key from the current mode's list and
     * reloads the slot when the key changed; the keys of both graphs are saved in either case.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        for (set in graphSeriesSets) {
            for ((index, spinner) in set.spinners.withIndex()) {
                if (parent == spinner) {
                    val mapOnly = intent.getBooleanExtra("mapOnly", false)
                    val key = (if (mapOnly) gpsSeriesKeys else seriesKeys)[position]
                    if (set.keys[index] != key) {
                        set.keys[index] = key
                        lifecycleScope.launch {
                            loadSeriesForKey(set.keys[index])
                        }
                    }
                    GlobalState.saveGraphKeys(graphSeriesSets.map { it.keys }, mapOnly)
                    break
                }
            }
        }
    }

    /**
     * Fires on the first layout of the map after onCreate registered it; it unregisters itself and
     * applies any fit queued by zoomToBounds.
     */
    override fun onLayoutChange(
      view: View,
      left: Int,
      top: Int,
      right: Int,
      bottom: Int,
      oldLeft: Int,
      oldTop: Int,
      oldRight: Int,
      oldBottom: Int,
    ) {
        binding.map.removeOnLayoutChangeListener(this)
        zoomToBounds(pendingBounds)
    }

    /**
     * Clears the slot of the spinner that lost its selection and saves the keys.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        for ((graphIndex, set) in graphSeriesSets.withIndex()) {
            for ((index, spinner) in set.spinners.withIndex()) {
                if (parent != spinner) continue

                if (set.keys[index] != null) {
                    set.keys[index] = null
                    loadSeries(graphIndex, index)
                }
                val mapOnly = intent.getBooleanExtra("mapOnly", false)
                GlobalState.saveGraphKeys(graphSeriesSets.map { it.keys }, mapOnly)
                break
            }
        }
    }

    /**
     * Dispatches menu actions by item id. Actions that change the trip are skipped for read-only
     * trips, longer work runs in lifecycleScope, and some branches fall through to the super call
     * instead of returning true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            2131362746 -> {
                if (!vm.isReadOnly()) lifecycleScope.launch { vm.rebuildCache() }
                return true
            }
            2131362248 -> {
                lifecycleScope.launch { TripCalcs.refreshTotals(vm, this@ActTrip) }
                return true
            }
            2131362036 -> {
                if (!vm.isReadOnly()) {
                    ConfirmDialog(this).withAction(2131951621) { reloadTrip(true) }.show()
                }
                return true
            }
            2131362269 -> {
                if (!vm.isReadOnly()) {
                    val manager = supportFragmentManager
                    val dialog = TripOptionsDialog()
                    manager.setFragmentResultListener("", this) { _, _ -> reloadTrip(false) }
                    dialog.show(manager, "")
                }
                return true
            }
            // Three items choose mapSource 0, 1 or 2; the choice is stored together with
            // showCurrentPos, the tile source is swapped, and the route is redrawn because its
            // colour depends on mapSource.
            2131362309, 2131362308, 2131362307 -> {
                GlobalState.mapSource = when (item.itemId) {
                    2131362308 -> 1
                    2131362307 -> 2
                    else -> 0
                }
                GlobalState.prefs.edit().putInt("mapType", GlobalState.mapSource)
                    .putBoolean("showCurrentPos", GlobalState.showGpsData).apply()

                binding.map.setTileSource(when (GlobalState.mapSource) {
                    1 -> TileSources.satellite
                    2 -> TileSources.topo
                    else -> TileSources.standard
                })
                relabelSeries()

                // The marker is removed before requestUpdateLocation, so showLocationMarker builds
                // a new one with the tint for the new source.
                clearLocationMarker()
                requestUpdateLocation()
                return true
            }
            2131362594 -> {
                // Toggles the position overlay, stores it, and starts or stops the provider to
                // match.
                GlobalState.showGpsData = !GlobalState.showGpsData
                GlobalState.prefs.edit().putInt("mapType", GlobalState.mapSource)
                    .putBoolean("showCurrentPos", GlobalState.showGpsData).apply()

                updateLocationSource()
                requestUpdateLocation()
                return true
            }
            2131362212 -> {
                showGpsStats = !showGpsStats
                updateLocationSource()
                updateGpsStats()
                return true
            }
            2131362159 -> {
                lifecycleScope.launch { TripCalcs.recalculate(vm, this@ActTrip) }
                return true
            }
            2131362233 -> {
                // pathReloadPending makes a drawing already under way take one more pass.
                pathReloadPending = true
                relabelSeries()
                return true
            }
            2131362306 -> {
                // splitMarkersEnabled lives in the companion, so the toggle is shared by every
                // instance in the process.
                splitMarkersEnabled = !splitMarkersEnabled
                pathReloadPending = true
                relabelSeries()
                return true
            }
            2131362623 -> {
                val sensor = getTripSensor()
                lifecycleScope.launch { TripCalcs.speedoError(sensor, vm, this@ActTrip) }
                return true
            }
            2131362622 -> {
                val sensor = getTripSensor()
                lifecycleScope.launch { TripCalcs.fuelError(sensor, vm, this@ActTrip) }
                return true
            }
            2131362001 -> {
                lifecycleScope.launch {
                    TripCalcs.fuelCalibration(this@ActTrip, vm, Known.abs608_7_16_frontWheel, Known.ecu304_31_8_fuelUse)
                }
                return true
            }
            2131362625 -> {
                val channels = listOf(Known.dash544_7_8_speedo, Known.ecu288_15_16_rpm)
                val mac = vm.trip?.extras?.mac
                lifecycleScope.launch { TripCalcs.histogram(500, 5, 0, 10, vm, this@ActTrip, mac, channels) }
                return true
            }
            2131362558 -> {
                val channels = Collections.singletonList(Known.ecu288_15_16_rpm)
                val mac = vm.trip?.extras?.mac
                lifecycleScope.launch { TripCalcs.histogram(20000, 250, 1750, 1000, vm, this@ActTrip, mac, channels) }
                return true
            }
            2131362636 -> {
                if (!vm.isReadOnly()) {
                    // Splitting needs a touch line on graph 0; a touchLine of 0 or less means none
                    // is set, and nothing happens.
                    if (graphSeriesSets.isNotEmpty() && graphSeriesSets[0].view.touchLine > 0L) {
                        val dialog = ConfirmDialog(this)
                        dialog.withActionText("Split") {
                            vm.splitAt(graphSeriesSets[0].view.touchLine)
                            refreshOnExit = true
                        }
                        dialog.show()
                    }
                }
                return true
            }
            2131362723 -> {
                if (!vm.isReadOnly()) {
                    val manager = supportFragmentManager
                    val caption = vm.trip!!.extras.title
                    val inputDialog = InputDialogFragment()
                    val arguments = Bundle()
                    arguments.putString("s", caption)
                    arguments.putString("t", "Trip Title")
                    inputDialog.arguments = arguments
                    // The rename result arrives under the "cmd" request key, with the new title
                    // under "t".
                    manager.setFragmentResultListener("cmd", this) { _, result ->
                        vm.renameTrip(result.getString("t"))
                        refreshOnExit = true
                        updateTitleAndSubtitle()
                    }
                    inputDialog.show(manager, "")
                }
                return true
            }
            2131362220 -> {
                // Turning graphs off forces the map on, and the next item does the reverse, so
                // these two toggles do not leave both hidden.
                setGraphsVisible(if (binding.graph1.visibility == View.VISIBLE) View.GONE else View.VISIBLE)
                if (binding.graph1.visibility == View.GONE) setMapVisible(View.VISIBLE)
                return true
            }
            2131362597 -> {
                setMapVisible(if (binding.map.visibility == View.VISIBLE) View.GONE else View.VISIBLE)
                if (binding.map.visibility == View.GONE) setGraphsVisible(View.VISIBLE)
                return true
            }
            2131362204 -> {
                lifecycleScope.launch { vm.shareTrip(this@ActTrip) }
            }
            2131362274 -> {
                // Opens the system document picker for a KMZ file named after the activity title;
                // onActivityResult with request code 1 writes it.
                val intent = Intent("android.intent.action.CREATE_DOCUMENT")
                intent.addCategory("android.intent.category.OPENABLE")
                intent.type = "application/vnd.google-earth.kmz"
                intent.putExtra("android.intent.extra.TITLE", title.trim().toString() + "")
                startActivityForResult(intent, 1)
                return true
            }
            2131362483 -> {
                // The new playback state is the opposite of the item's check mark, which
                // onPrepareOptionsMenu sets from playbackEnabled. The loop walks a copy of
                // gpsPoints, one point per 1000 ms, and ends when the flag is cleared or the job
                // is cancelled.
                playbackEnabled = !item.isChecked
                playbackJob?.cancel()
                playbackJob = null
                if (playbackEnabled && vm.gpsPoints.size >= 1) {
                    playbackJob = lifecycleScope.launch {
                        for (point in ArrayList(vm.gpsPoints)) {
                            if (!playbackEnabled) break
                            showGpsPoint(point)
                            delay(1000L)
                        }
                    }
                }
                return true
            }
            2131362664 -> return true
            2131362305 -> return true
            2131362032 -> {
                if (!vm.isReadOnly()) {
                    // the trip list reloads without the deleted trip
                    setResult(RESULT_OK, Intent().putExtra("refresh", true))
                    finish()
                    // Deletion runs in AppGlobals.scope because finish() ends this activity, and
                    // its lifecycleScope is cancelled when the activity is destroyed.
                    AppGlobals.scope.launch { vm.deleteTrip() }
                }
                return true
            }
            5 -> startActivity(Intent(AppGlobals.app, ActPrefsOverspeed::class.java))
            2, 3, 4 -> {}
            else -> {
                // Ids from 11 upward map to CalcExports items by id - 11, so id 13 exports item 2;
                // id 111 opens the export configuration and refreshes the menu when it is done.
                val lastCalcId = CalcExports.items().size + 11
                val itemId = item.itemId
                if (11 <= itemId && itemId <= lastCalcId) {
                    val calcs = Collections.singletonList(CalcExports.items()[item.itemId - 11])
                    val mac = vm.trip?.extras?.mac
                    lifecycleScope.launch { TripCalcs.export(vm, calcs, this@ActTrip, mac) }
                    return true
                }
                if (item.itemId == 111) {
                    CalcExports.configure(this) { invalidateOptionsMenu() }
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        binding.map.onPause()

        // Stops rather than releases the provider; updateLocationSource in onResume starts it
        // again.
        locationProvider?.stop()
        super.onPause()
    }

    /**
     * Hides editing items for read-only trips and some calculation items for multi-trip views and
     * demo trips, and syncs check marks with map, graph, GPS and playback state. Playback is
     * offered only when unlocked and GPS points exist.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val ret = super.onPrepareOptionsMenu(menu)

        menu?.also {
            val readOnly = vm.isReadOnly()

            it.findItem(2131362723).isVisible = !readOnly
            it.findItem(2131362269).isVisible = !readOnly
            it.findItem(2131362636).isVisible = !readOnly
            it.findItem(2131362036).isVisible = !readOnly
            it.findItem(2131362159).isVisible = vm.tripCount <= 1
            it.findItem(1).isVisible = vm.tripCount <= 1

            with(it.findItem(2131362597)) { isChecked = binding.map.visibility == View.VISIBLE }
            with(it.findItem(2131362220)) { isChecked = binding.graph1.visibility == View.VISIBLE }

            if (vm.isDemoTrip) {
                it.findItem(2131362219).isVisible = false
                it.findItem(2131362159).isVisible = false
                it.findItem(1).isVisible = false
            }

            with(it.findItem(2131362594)) { isChecked = GlobalState.showGpsData }
            with(it.findItem(2131362212)) { isChecked = showGpsStats }

            with(it.findItem(2131362483)) {
                isVisible = GlobalState.unlocked.value == true && vm.gpsPoints.isNotEmpty()
            }
            with(it.findItem(2131362483)) { isChecked = playbackEnabled }
        }

        return ret
    }

    /**
     * Resumes the map, starts the one-time trip load, and brings the location provider, marker and
     * stats in line with the current settings.
     */
    override fun onResume() {
        super.onResume()
        binding.map.onResume()
        requestTripLoad()
        updateLocationSource()
        requestUpdateLocation()
        updateGpsStats()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("showGraphs", binding.spinner1.visibility)
        outState.putInt("showMap", binding.map.visibility)
        outState.putBoolean("showGpsStats", showGpsStats)
        // Centre and zoom are saved only after the map was moved or centred, so restoreMapState
        // does not bring back the initial zoom-17 view.
        if (mapUserMoved || mapCentredOnTrip) {
            outState.putInt("mapZoomLevel", binding.map.zoomLevel)
            outState.putDouble("mapLat", (binding.map.mapCenter as GeoPoint).latitude)
            outState.putDouble("mapLon", (binding.map.mapCenter as GeoPoint).longitude)
        }
    }

    /**
     * Redraws the route and split buttons on Dispatchers.Default, switching to Main for map
     * changes. A call while a drawing runs only sets pathReloadPending, and the running coroutine
     * repeats until no request remains. The first pass centres the map unless a saved position was
     * restored. With no trip, or while finishing, the route is only cleared.
     */
    fun relabelSeries() {
        if (!isFinishing && vm.trip != null) {
            if (pathLoading) {
                pathReloadPending = true
                return
            }
            pathLoading = true
            lifecycleScope.launch(Dispatchers.Default) {
                do {
                    pathReloadPending = false
                    // Segments and split times are computed off the main thread for the current
                    // splitMarkersEnabled value.
                    val segments = vm.routeSegments(splitMarkersEnabled)
                    val splits = vm.splitTimes(splitMarkersEnabled)
                    withContext(Dispatchers.Main) {
                        clearRoute()
                        for (segment in segments) {
                            val line = buildRoute(segment) ?: continue
                            routeOverlays.add(line)
                            binding.map.overlayManager.add(line)
                        }
                        splitTimes = splits
                        val splitButtons = if (splits.isEmpty()) View.GONE else View.VISIBLE
                        binding.prevSplit.visibility = splitButtons
                        binding.nextSplit.visibility = splitButtons
                        updateTitleAndSubtitle()
                        restoreMapState()
                        if (!mapCentredOnTrip) {
                            centerMapOnTrip()
                            mapCentredOnTrip = true
                        }
                        binding.map.invalidate()
                    }
                } while (pathReloadPending)
                pathLoading = false
            }
            return
        }
        clearRoute()
    }

    /**
     * Title is the trip's own title, or its default when that is null or empty; the subtitle joins
     * an icon with each value: elapsed time, then distance, average speed and average fuel when
     * each is above 0. The toolbar colour depends on map visibility and mapSource.
     */
    fun updateTitleAndSubtitle() {
        val trip = vm.trip
        if (trip == null) {
            setTitle(2131951641)
            binding.toolbar.subtitle = null
        } else {
            val title = trip.extras.title
            setTitle(if (title == null || title.isEmpty()) trip.defaultTitle() else title)

            val end = trip.endTime()
            var elapsed = 0L
            // Elapsed time stays 0 when endTime is 0, or when startTime is 0 or less or
            // Long.MAX_VALUE.
            if (end != 0L) {
                val start = trip.startTime
                if (start > 0L && start != Long.MAX_VALUE) {
                    elapsed = end - start
                }
            }
            var subtitle: CharSequence = TextUtils.concat(distanceIcon, TimeFormat.duration(0, elapsed, false))
            val distance = trip.cache.distance
            if (distance > 0.0) {
                subtitle = TextUtils.concat(subtitle, "  ", pressureIcon, GlobalState.formatDistance(distance))
            }
            if (trip.cache.avgSpeed > 0.0) {
                subtitle = TextUtils.concat(subtitle, "  ", tempIcon, trip.formatSpeed())
            }
            if (trip.cache.avgFuel > 0.0) {
                subtitle = TextUtils.concat(subtitle, "  ", inclineIcon, trip.formatFuel())
            }
            binding.toolbar.subtitle = subtitle
        }

        if (binding.map.visibility == View.GONE) {
            binding.toolbar.setBackgroundColor(-4144960)
        } else {
            binding.toolbar.setBackgroundColor(if (GlobalState.mapSource != 1) -1597980480 else -1870626688)
        }
        binding.gpsStats.setBackgroundColor(if (GlobalState.mapSource != 1) -1597980480 else -1870626688)
    }

    /**
     * All non-null slot keys of both graphs in slot order, duplicates kept.
     */
    fun activeSeriesKeys(): ArrayList<String> {
        val all = ArrayList<String?>()
        for (set in graphSeriesSets) {
            all.addAll(set.keys)
        }
        val keys = ArrayList<String>()
        for (key in all) {
            if (key != null) keys.add(key)
        }
        return keys
    }

    override fun setLocation(location: Location?) {
        if (location != null) {
            // Fixes are ignored while a live session or playback drives the map; a fix with
            // invalid coordinates such as (0, 0) still refreshes the stats but moves no marker.
            if (!LiveSession.isActive() && !playbackEnabled) {
                lifecycleScope.launch {
                    if (isValidCoordinate(location.latitude, location.longitude)) {
                        showLocationMarker(GeoPoint(location))
                    }
                    updateGpsStats()
                }
            }
        }
    }

    /**
     * Starts TripLoader once isReady is true and then draws the route; tripLoadStarted keeps later
     * onResume calls from starting it again.
     */
    fun requestTripLoad() {
        if (!tripLoadStarted && isReady) {
            tripLoadStarted = true
            lifecycleScope.launch {
                TripLoader(this@ActTrip).run()
                relabelSeries()
            }
        }
    }

    /**
     * Redraws the slots showing key with whatever data is already loaded, then for a non-empty key
     * makes sure the data is there: vm.loadKeys with all active keys when several trips are shown,
     * then requestSeries for this key, whose callback redraws those slots again.
     */
    suspend fun loadSeriesForKey(key: String?) {
        reloadSeriesWithKey(key)
        if (key == null || key.isEmpty()) return

        if (vm.tripCount > 1) vm.loadKeys(activeSeriesKeys())

        if (!isFinishing) {
            vm.requestSeries(Collections.singletonList(key), 0) { reloadSeriesWithKey(key) }
        }
    }

    /**
     * With reset, vm.useCache is turned off before reloading; the route is redrawn when the reload
     * calls back.
     */
    fun reloadTrip(reset: Boolean) {
        if (reset) {
            vm.useCache = false
        }
        vm.reload { relabelSeries() }
    }

    /**
     * Null removes the marker. The marker is built once, centred, tinted by mapSource and added
     * invisible; on each update its alpha follows showGpsData.
     */
    private fun showLocationMarker(location: GeoPoint?) {
        if (location == null) {
            clearLocationMarker()
            return
        }

        if (locationMarker == null) {
            val marker = Marker(binding.map)
            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
            val drawable = resources.getDrawable(2131230981, null)
            drawable.setTint(if (GlobalState.mapSource == 1) -1 else -10460976)
            marker.icon = drawable
            marker.alpha = 0f
            binding.map.overlayManager.add(marker)
            locationMarker = marker
        }

        locationMarker!!.also {
            it.position = location
            it.alpha = if (GlobalState.showGpsData) 1f else 0f
        }
        binding.map.invalidate()
    }

    /**
     * Moves both graphs' touch lines to time and, when needed, their view windows. Range checks
     * use graph1 unless its range is empty (timeMin above timeMax, or Long.MAX_VALUE), then
     * graph2. Touch listeners are removed meanwhile so setTouch does not call onGraphTouch and
     * recurse.
     */
    fun scrollToTime(time: Long, followPlayback: Boolean, showMarker: Boolean) {
        binding.graph1.removeTouchListener(this)
        binding.graph2.removeTouchListener(this)

        var graphView = binding.graph1
        if (graphView.timeMin > graphView.timeMax || graphView.timeMin == Long.MAX_VALUE) graphView = binding.graph2

        if (graphView.timeMin <= graphView.timeMax && graphView.timeMin != Long.MAX_VALUE) {
            val timeMin = graphView.timeMin
            // The window moves when time is inside the graph's range but outside its window, or
            // while following playback when the window ends before the last GPS point.
            if (time <= graphView.timeMax && timeMin <= time &&
                (graphView.timeMinView > time || graphView.timeMaxView < time ||
                 followPlayback && vm.gpsPoints.size > 1 &&
                 graphView.timeMaxView < vm.gpsPoints[vm.gpsPoints.size - 1].time)) {
                // The new window centres on time and is clamped to the range: window 1000..2000
                // and time 2600 give 2100..3100; with timeMax 2800 it becomes 2100..2800, shorter
                // than before.
                val viewSpan = graphView.timeMaxView - graphView.timeMinView
                val minTime = max(time - viewSpan / 2, graphView.timeMin)
                val maxTime = min(viewSpan + minTime, graphView.timeMax)

                // Each graph takes the new window only if minTime lies inside its own range.
                if (minTime <= binding.graph1.timeMax && binding.graph1.timeMin <= minTime) {
                    binding.graph1.setTimeViewRange(minTime, maxTime)
                }

                if (minTime <= binding.graph2.timeMax && binding.graph2.timeMin <= minTime) {
                    binding.graph2.setTimeViewRange(minTime, maxTime)
                }

                graphSeriesSets.forEach { it.view.invalidate() }
            }
        }

        binding.graph1.setTouch(time)
        binding.graph2.setTouch(time)

        binding.graph1.addTouchListener(this)
        binding.graph2.addTouchListener(this)

        touchTime = time

        if (showMarker) {
            lifecycleScope.launch {
                val points = vm.gpsPoints
                if (points.isEmpty()) return@launch
                // The marker goes to the GPS point at or after touchTime, or to the last point:
                // with points at 10, 20 and 30, time 25 gives index 2 and time 35 is clamped to 2.
                var index = points.binarySearch { compareValues(it.time, touchTime) }
                if (index < 0) index = min(-index - 1, points.size - 1)
                val point = points[index]
                val marker = touchMarker ?: Marker(binding.map).also {
                    it.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
                    binding.map.overlayManager.add(it)
                    touchMarker = it
                }
                marker.position = GeoPoint(point.lat, point.lon)
                binding.map.invalidate()
            }
        } else {
            clearTouchMarker()
        }
    }

    /**
     * Drops the click listener and removes the touch marker from the map.
     */
    fun clearTouchMarker() {
        touchMarker?.also {
            it.setOnMarkerClickListener(null)
            binding.map.overlayManager.remove(it)
            touchMarker = null
        }
    }

    // The names the helpers of app/trips (TripLoader, TripPathBuilder, SplitTripJob, ...) use for
    // the members above; they reach the private state through app/trips/ActTripState.kt.
    internal var exitRefresh: Boolean
        get() = refreshOnExit
        set(value) { refreshOnExit = value }
    internal val userMovedMap: Boolean get() = mapUserMoved
    internal val tripBinding: ActPrefsTpmsBinding get() = binding
    internal var tripLoadRunning: Boolean
        get() = tripLoadStarted
        set(value) { tripLoadStarted = value }
    internal val touchedTime: Long get() = touchTime
    internal var touchedMarker: Marker?
        get() = touchMarker
        set(value) { touchMarker = value }
    internal var playbackOn: Boolean
        get() = playbackEnabled
        set(value) { playbackEnabled = value }
    /**
     * Returns the same set objects, so helpers share the per-slot reload folding of loadSeries.
     */
    internal val loadingKeys: HashSet<Int> get() = activeReloads
    internal val pendingKeys: HashSet<Int> get() = pendingReloads
    internal fun reloadSeries(graphIndex: Int, seriesIndex: Int) = loadSeries(graphIndex, seriesIndex)

    /** The progress bar while the trip is read (TripLoader). */
    fun setBusy(busy: Boolean) {
        if (busy) vm.beginLoading() else vm.endLoading()
    }

    /** Title, subtitle and the notice, after the trip was read. */
    fun refreshHeader() {
        updateTitleAndSubtitle()
        updateNoticeVisibility()
    }

    /** Empties the map and the graphs when there is no trip to show. */
    fun clearDisplay() {
        clearRoute()
        clearTouchMarker()
        for (set in graphSeriesSets) set.view.clearSets()
    }

    /**
     * Hides the split controls and shows R.string.trip_missing as a long toast.
     */
    fun showMissingTrip() {
        hideLoadingViews()
        Toast.makeText(this, com.pelderex.vespasnoop.R.string.trip_missing, Toast.LENGTH_LONG).show()
    }

    /** Loads a whole source ("gps:*", "tpms:*") and draws the series that show it. */
    fun loadChannels(key: String) {
        // The batch callback reloads every slot, since one source feeds several series keys.
        vm.startBatch(Collections.singletonList(key), 0) { reloadAllSeries() }
    }

    /** Draws the track again; [force] also when a drawing is under way. */
    fun refreshTrack(force: Boolean) {
        if (force) pathReloadPending = true
        relabelSeries()
    }

    /** The series key of a graph slot (GraphData keeps them in an untyped list). */
    suspend fun loadSeriesKey(key: Any?) = loadSeriesForKey(key as String?)

    fun startTripLoad() = requestTripLoad()

    /** Puts the track [overlays] (the lines of createRouteOverlay) on the map in place of the drawn one. */
    fun showRoute(overlays: List<*>) {
        clearRoute()
        // Entries that are not Polyline are skipped.
        for (line in overlays.filterIsInstance<Polyline>()) {
            routeOverlays.add(line)
            binding.map.overlayManager.add(line)
        }
        binding.map.invalidate()
    }

    /**
     * Process-wide state shared by every instance: the split marker toggle, the subtitle icons,
     * and the series key, label and gap tables built once in init.
     */
    companion object {
        // Static forms of the members, as the helpers of app/trips call them.
        @JvmStatic fun updateStatsVisibility(trip: ActTrip) = trip.updateGpsStats()
        @JvmStatic fun zoomToTrip(trip: ActTrip) = trip.centerMapOnTrip()
        @JvmStatic fun restoreMapPosition(trip: ActTrip) = trip.restoreMapState()
        @JvmStatic fun syncGraphViews(trip: ActTrip) = trip.syncGraphRanges()
        @JvmStatic suspend fun loadAllSeries(trip: ActTrip) = trip.loadAllSeries()
        @JvmStatic suspend fun loadRecordSeries(trip: ActTrip, set: GraphSeriesSet, index: Int) = trip.loadGpsSeries(set, index)
        @JvmStatic suspend fun loadGraphSet(trip: ActTrip, set: GraphSeriesSet, index: Int) = trip.loadBikeSeries(set, index)
        @JvmStatic suspend fun loadTpmsSeries(trip: ActTrip, set: GraphSeriesSet, index: Int) = trip.loadTpmsSeries(set, index)
        @JvmStatic fun isValidLatLon(trip: ActTrip, lat: Double, lon: Double) = trip.isValidCoordinate(lat, lon)
        /**
         * Throws for an empty point list, for which buildRoute returns null.
         */
        @JvmStatic fun createRouteOverlay(trip: ActTrip, points: ArrayList<GeoPoint>): Polyline = trip.buildRoute(points)!!
        val showSplitMarkers: Boolean get() = splitMarkersEnabled

        var splitMarkersEnabled = false

        var distanceIcon: SpannableString? = null
        var pressureIcon: SpannableString? = null
        var tempIcon: SpannableString? = null
        var inclineIcon: SpannableString? = null

        // Gap limit per series key, handed to TripUi.addGapPoint
        val seriesGapMs = HashMap<String?, Int>()

        /**
         * seriesKeys and seriesLabels are parallel lists in spinner order; a spinner position
         * indexes both.
         */
        val seriesKeys = ArrayList<String?>()
        val seriesLabels = ArrayList<CharSequence>()

        // Subset of the series usable without bike data
        val gpsSeriesKeys = ArrayList<String?>()
        val gpsSeriesLabels = ArrayList<CharSequence>()

        /**
         * Builds the tables in spinner order: four GPS series, every bike channel with a non-empty
         * key, every calculation, four entries with key "", and a final null key with a blank
         * label. Gap limits are set only for some keys; the loaders fall back to 15360002 for the
         * rest.
         */
        init {
            seriesKeys.add("gps:0")
            seriesLabels.add(TextUtils.concat("", " Speed (GPS)"))
            seriesKeys.add("gps:1")
            seriesLabels.add(TextUtils.concat("", " Altitude"))
            // The gap entry uses the key just added, here gps:1.
            seriesGapMs[seriesKeys[seriesKeys.size - 1]] = 15360003
            seriesKeys.add("gps:2")
            seriesLabels.add(TextUtils.concat("", " Distance"))
            seriesGapMs[seriesKeys[seriesKeys.size - 1]] = 0
            seriesKeys.add("gps:3")
            seriesLabels.add(TextUtils.concat("", " Incline"))
            seriesGapMs[seriesKeys[seriesKeys.size - 1]] = 15360002

            val bikeChannels = ArrayList<Channel>()
            for (channel in BikeRegistry.allChannels) {
                val key = channel.key
                if (key != null && key.length != 0) {
                    bikeChannels.add(channel)
                }
            }
            seriesKeys.addAll(bikeChannels.map { "bike:" + it.key })
            seriesLabels.addAll(bikeChannels.map { TextUtils.concat("", " ", it.label()) })
            // vmp1417_odo24, ecu384_47_16_wheelRatio and, below, the accumulated calculation get
            // gap limit 0.
            seriesGapMs["bike:" + Known.vmp1417_odo24.key] = 0
            seriesGapMs["bike:" + Known.ecu384_47_16_wheelRatio.key] = 0

            seriesKeys.addAll(Calculations.all.map { "calc:" + it.key })
            seriesLabels.addAll(Calculations.all.map { TextUtils.concat("", " ", it.label()) })
            seriesGapMs["calc:" + Calculations.accumulated.key] = 0

            seriesKeys.add("")
            seriesLabels.add(TextUtils.concat("", " Front PSI"))
            seriesGapMs[seriesKeys[seriesKeys.size - 1]] = 921600002
            seriesKeys.add("")
            seriesLabels.add(TextUtils.concat("", " Front Temp"))
            seriesGapMs[seriesKeys[seriesKeys.size - 1]] = 921600002
            seriesKeys.add("")
            seriesLabels.add(TextUtils.concat("", ""))
            seriesGapMs[seriesKeys[seriesKeys.size - 1]] = 921600002
            seriesKeys.add("")
            seriesLabels.add(TextUtils.concat("", " Rear Temp"))
            seriesGapMs[seriesKeys[seriesKeys.size - 1]] = 921600002
            seriesKeys.add(null)
            seriesLabels.add("")

            // gpsSeriesKeys keeps the null, empty and gps: keys with their labels, in the same
            // order, for map-only mode; the null key stays last.
            seriesKeys.forEachIndexed { index, key ->
                if (key == null || key.length == 0 || key.startsWith("gps:")) {
                    gpsSeriesKeys.add(key)
                    gpsSeriesLabels.add(seriesLabels[index])
                }
            }
        }

        /**
         * Returns the first index, last index and step of the records visible in [view],
         * with a step that keeps the count near 6000.
         */
        @JvmStatic
        fun visibleRange(view: GraphView, list: List<Timed>): Triple<Int, Int, Int> {
            var first = 0
            var last = max(0, list.size - 1)
            // Without a view window (timeMaxView 0), or with 2 or fewer records, the whole list is
            // used.
            if (view.timeMaxView != 0L && list.size > 2) {
                if (view.timeMaxView < view.timeMinView) {
                    throw AssertionError("bad timeView range " + view.timeMinView + " " + view.timeMaxView)
                }
                val timeMinView = view.timeMinView
                // Finds the first record at or after timeMinView and steps 3 more records back as
                // margin; the end gets the same 3-record margin past timeMaxView.
                var start = list.binarySearch { compareValues(it.timestamp(), timeMinView) }
                if (start < 0) start = max(0, -start - 1)
                start -= 3
                val firstIndex = max(start, 0)

                val timeMaxView = view.timeMaxView
                var end = list.binarySearch { compareValues(it.timestamp(), timeMaxView) }
                if (end < 0) end = min(list.size, -end - 1)
                end += 3
                last = min(end, list.size - 1)
                first = firstIndex
            }
            // The step keeps about 6000 samples: up to 9000 records give step 1, 12000 give 2,
            // 20000 give 3.
            val step = max(1, ((last - first) / 6000.0f).roundToInt())
            // start is rounded down and end up to multiples of step, so the sampled indices are
            // multiples of step and the same records are picked as the window pans; end can pass
            // the last index by up to step - 1.
            val start = first / step * step
            val end = (last + step - 1) / step * step
            if (end < start) {
                throw AssertionError("bad first/last range $start $end")
            }
            return Triple(start, end, step)
        }
    }
}
