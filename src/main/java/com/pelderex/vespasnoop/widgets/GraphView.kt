/*
 * Draws one or more time-stamped series as polylines over a shared time axis, with a full data
 * range (timeMin..timeMax) refolded by addSet and a visible window (timeMinView..timeMaxView) that
 * pinch and drag in onTouchEvent move through setTimeViewRange. onDraw maps timestamps to pixels
 * with the window, clips each series' segments to it, and builds a summary line from each series'
 * last value or its value at touchLine. The text and touch-line paints are created in
 * onSizeChanged, so onDraw relies on a size change having happened first. Listeners are held
 * weakly and told about window changes, touch-line moves and sticker taps, while invalidate
 * coalesces redraw requests through a dirty flag that onDraw clears.
 */
package com.pelderex.vespasnoop.widgets

import actions.TripActions
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.pelderex.vespasnoop.ui.trips.ActTrip
import androidx.core.os.BundleCompat
import app.ui3.CachedBitmap
import app.ui3.GraphPointListener
import app.ui3.GraphSeries
import app.ui3.GraphViewCallback
import app.ui3.Highlight
import app.ui3.OnGraphPointSelectedListener
import app.ui3.Threshold
import app.trips.TripBundleHandler
import app.util.AppState
import app.util.DurationFormat
import app.util.StringUtils
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * Time-series line graph. Supports:
 *  - Multiple series; the X-axis bounds are derived from all sets
 *  - Pinch zoom and pan of the visible time window
 *  - A touch line with its time and the value of the first series
 *  - Horizontal and vertical reference lines
 *  - Tappable stickers along the time axis
 */
class GraphView : View {

    /**
     * Two-argument constructor used by layout inflation; it delegates with a zero style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The background drawable is cleared because onDraw fills the padding and plot area itself.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, 0) {
        background = null
    }

    /**
     * When true, onDraw prints the time at the touch line in a boxed label on the bottom axis.
     */
    var showTouchTime: Boolean = true

    /**
     * Long.MAX_VALUE marks a graph without data; onDraw and onTouchEvent test for it, and until a
     * series is added timeMax 0 leaves the range negative.
     */
    var timeMin = Long.MAX_VALUE // absolute range of data, set when adding series
    var timeMax = 0L
    /**
     * Every pixel mapping in onDraw and onTouchEvent uses these two bounds; going through
     * setTimeViewRange also notifies the time listeners.
     */
    var timeMinView = Long.MAX_VALUE // visible time window, for pinch/pan zoom
    var timeMaxView = 0L
    /**
     * Long.MAX_VALUE or a value of 0 or less means no touch line: onDraw draws none and the
     * summary falls back to each series' last value.
     */
    var touchLine = Long.MAX_VALUE // current touch line position in ms
    /**
     * When true, a horizontal line and label are drawn at the first series' interpolated value
     * under the touch line.
     */
    var showTouchValueLine = false

    /**
     * Scratch array of x0,y0,x1,y1 quadruples for canvas.drawLines; it grows to (points-1)*4
     * floats for a larger series and is never shrunk.
     */
    private var segmentBuffer = FloatArray(0)
    /**
     * Starts true, so invalidate calls made before the first onDraw return without requesting a
     * redraw.
     */
    @Volatile private var dirty = true // set by invalidate(), cleared in onDraw; avoids posting redundant redraws

    /**
     * Calls View.invalidate directly, skipping the dirty check of the override, and is posted when
     * invalidate runs off the main thread.
     */
    private val invalidateTask = Runnable { super.invalidate() }

    /**
     * A collected listener leaves a null reference that mapNotNull skips; entries are removed only
     * by the remove methods or release.
     */
    private val timeListeners = ArrayList<WeakReference<GraphViewCallback>>()
    private val tripListeners = ArrayList<WeakReference<GraphPointListener>>()
    private val touchListeners = ArrayList<WeakReference<OnGraphPointSelectedListener>>()

    /**
     * Drawn in list order; index 0 alone drives the Y grid, the threshold lines, the touch value
     * line and the final verAtTouch.
     */
    var sets = mutableListOf<GraphSeries>()

    /**
     * Each bitmap sits at its timestamp along the top of the plot; tapping one opens the ride
     * whose id equals its index.
     */
    var stickers: MutableList<CachedBitmap> = mutableListOf()

    /**
     * Its colour is rewritten during onDraw (white padding, grey plot, translucent touch label),
     * so what it paints depends on the step reached.
     */
    private val backgroundPaint: Paint
    private val gridPaint: Paint
    private val dashPaint: Paint
    private var paintTitle: Paint? = null
    private var paintLabel: Paint? = null
    private var paintTouchLine: Paint? = null
    /**
     * Pixels per dp; used by toDp and the sticker sizes.
     */
    private val density: Float = context.resources.displayMetrics.density

    /**
     * Also the horizontal inset of every time-to-pixel mapping, so the usable width is width -
     * 2*padLeft.
     */
    private val padLeft = 12f * density // horizontal padding on both sides of the graph area
    private val padTop = 16f * density

    /**
     * Recomputed in onSizeChanged to the label text size plus 2dp, so the bottom time labels fit.
     */
    private var padBottom = 10f * context.resources.displayMetrics.density

    var linesH = mutableListOf<Threshold>() // reference lines at fixed values
    var linesV = mutableListOf<Highlight>() // reference lines at fixed times
    /**
     * Never drawn; onDraw throws UnsupportedOperationException if it holds anything while a series
     * exists.
     */
    var linesXY = mutableListOf<Any>()
    /**
     * Example: a step of 5 on an axis of 0..20 gives dashed lines at 5, 10 and 15.
     */
    var gridVstep = 0f  // explicit Y grid step; 0 = auto
    /**
     * The step in ms is (timeMax-timeMin)/gridHsteps rounded, e.g. 10 steps over one hour gives
     * 360000 ms.
     */
    var gridHsteps = 10 // number of time grid steps; 0 = disabled
    var showSummary = true // false = suppress text summary line
    /**
     * The setter redraws only when the text actually changes.
     */
    var msg: String? = null // optional centered title line
        set(value) {
            if (value != field) {
                field = value
                invalidate()
            }
        }

    /**
     * Only paints that do not depend on the view size are built here; text paints wait for
     * onSizeChanged because their size comes from the width.
     */
    init {
        backgroundPaint = Paint().apply { color = Color.WHITE }
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF808080.toInt(); strokeWidth = 1f.toDp() }  // solid
        dashPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 1f.toDp() }
        // The dash effect is used only from API 28; older devices get a faint solid line instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dashPaint.color = 0xFFAAAAAA.toInt()
            dashPaint.pathEffect = DashPathEffect(floatArrayOf(1f.toDp(), 6f.toDp()), 0f)
        } else {
            dashPaint.color = 0x30AAAAAA // translucent fallback without dash effect
        }
    }

    /** Pointer tracking for multi-touch zoom/pan (keyed by pointer id) */
    private val pointers = HashMap<Int,Float>()
    /**
     * X of the first finger down; ACTION_UP compares it with the lift position to tell a tap
     * (under 8dp) from a drag.
     */
    private var touchDownX = 0f

    /**
     * Multiplies by the display density, turning a dp length into pixels, e.g. 8f.toDp() is 24 px
     * at density 3.
     */
    private fun Float.toDp(): Float { return this * density }

    /**
     * The identity check keeps one entry per listener; stale null references are not pruned here.
     */
    fun addTimeListener (listeneri: GraphViewCallback) {
        if (timeListeners.none { it.get() === listeneri }) {
            timeListeners.add(WeakReference(listeneri))
        }
    }

    /** Registers a trip to be notified about sticker taps */
    fun addTripListener(listeneri: ActTrip) {
        // Stored as a GraphPointListener, but onTouchEvent casts each entry back to ActTrip to
        // open rides.
        if (tripListeners.none { it.get() === listeneri }) {
            tripListeners.add(WeakReference(listeneri))
        }
    }

    /** Add a listener that is notified when the touch line moves */
    fun addTouchListener(listeneri: OnGraphPointSelectedListener) {
        // Same identity check as addTimeListener, so setTouch notifies each listener once.
        if (touchListeners.none { it.get() === listeneri }) {
            touchListeners.add(WeakReference(listeneri))
        }
    }

    /** Add a series to the graph. X-axis bounds are derived from all added sets. */
    fun addSet(serie: GraphSeries) {
        // The bounds are refolded over every series: min takes the lowest minX, max starts from 0,
        // and a min still at Long.MAX_VALUE becomes 0.
        sets.add(serie)
        val min = sets.fold(Long.MAX_VALUE) { acc, s -> minOf(acc, s.minX) }
        val max = sets.fold(0L) { acc, s -> maxOf(acc, s.maxX) }
        setTimeRange(if (min != Long.MAX_VALUE) min else 0L, max)
        // Adding a series resets the window to the full range, dropping any zoom, and fires time
        // listeners if the window changed.
        setTimeViewRange(timeMin, timeMax)
        invalidate()
    }

    /** Remove all series from the graph. */
    fun clearSets() {
        // Each series' point list is emptied too, so other holders of the same GraphSeries see no
        // points; time bounds are left as they are.
        sets.forEach {s ->
            s.points.clear()
        }
        sets.clear()
        invalidate()
    }

    /**
     * Inverts onDraw's mapping for the first tracked pointer: width 1000, padLeft 36 and window
     * 0..964000 give 1000 ms per px, so x 136 becomes 100000. Pointers must not be empty, and
     * HashMap key order decides which pointer is first.
     */
    fun setTouchAtPointer() {
        val firstId = pointers.keys.toIntArray()[0]
        val fx = pointers[firstId]!!
        val fsx = width.toDouble()
        val xAxisScale = (timeMaxView - timeMinView) / (fsx - padLeft.toDouble() * 2.0)
        setTouch(Math.round((fx - padLeft) * xAxisScale + timeMinView))
    }

    /** Update touch line position and fire listeners. */
    fun setTouch(t: Long) {
        // An unchanged time skips both the redraw and the listener calls.
        if (touchLine != t) {
            touchLine = t
            invalidate()
            touchListeners.mapNotNull { it.get() }.forEach {
                it.onGraphPointSelected(this, touchLine)
            }
        }
    }

    /**
     * The format depends on both the full range and the zoom: data over 7 days zoomed wider than 2
     * days uses calendarSlot2, other data over a day uses calendarSlot4, and shorter data narrows
     * with the zoom, e.g. 2 hours zoomed to 10 minutes gives format(0,time,true) and under a
     * minute format(3,time,true).
     */
    fun formatTime(time: Long): String {
        val totalRange = timeMax - timeMin
        val zoomRange  = timeMaxView - timeMinView
        return when {
            totalRange > 7 * 24 * 3600_000L && zoomRange > 2 * 24 * 3600_000L ->
                DurationFormat.calendarSlot2.get()!!.format(java.util.Date(time))
            totalRange > 24 * 3600_000L ->
                DurationFormat.calendarSlot4.get()!!.format(java.util.Date(time))
            zoomRange > 3600_000L ->
                DurationFormat.format(0,time,false)
            zoomRange > 60_000L ->
                DurationFormat.format(0,time,true)
            else ->
                DurationFormat.format(3,time,true)
        }
    }

    /** Remove a previously added time listener. */
    fun removeTimeListener (listeneri:GraphViewCallback) {
        // Matches by identity, like the add methods.
        timeListeners.removeAll { it.get() === listeneri }
    }

    /** Mark the view as needing a redraw (coalesces rapid calls via flag). */
    override fun invalidate() {
        // Once dirty, later calls are dropped until onDraw clears the flag, so a burst of updates
        // gives one redraw; off the main thread the request is posted to AppState.mainHandler.
        if (dirty) return
        dirty = true
        if (Looper.myLooper() == Looper.getMainLooper()) super.invalidate()
        else AppState.mainHandler.post(invalidateTask)
    }

    /**
     * Remove a previously added touch listener.
     */
    fun removeTouchListener (listeneri:OnGraphPointSelectedListener) {
        touchListeners.removeAll { it.get() === listeneri }
    }

    fun removeTripListener (listeneri:GraphPointListener) {
        tripListeners.removeAll { it.get() === listeneri }
    }

    /** Drops the data, stickers, listeners and any queued redraw of a graph that is being discarded. */
    fun release() {
        removeCallbacks(invalidateTask)
        // Unlike clearSets, only the list is emptied; each series keeps its points.
        sets.clear()
        stickers.clear()
        timeListeners.clear()
        tripListeners.clear()
        touchListeners.clear()
    }

    /** Set the absolute X-axis time range. Triggers invalidate if changed. */
    fun setTimeRange(min: Long, max: Long): Boolean {
        // Returns whether anything changed; the window is not clamped here, so addSet and
        // onRestoreInstanceState follow with setTimeViewRange.
        val changed = timeMin != min || timeMax != max
        if (changed) {
            timeMin = min
            timeMax = max
            invalidate()
        }
        return changed
    }

    /** Set the visible time window (used for pinch/pan zoom). Triggers time listener callbacks. */
    fun setTimeViewRange(min: Long, max: Long): Boolean {
        // Bounds are stored as given, without ordering or clamping; time listeners get
        // onGraphAttached on every change, which means once per pinch or pan move that shifts the
        // window.
        val changed = timeMinView != min || timeMaxView != max
        if (changed) {
            timeMinView = min
            timeMaxView = max
            invalidate()
            timeListeners.mapNotNull { it.get() }.forEach {
                it.onGraphAttached(this)
            }
        }
        return changed
    }

    override fun onDraw(canvas: Canvas) {
        // Cleared first, so an invalidate raised during drawing requests another frame instead of
        // being dropped.
        dirty = false

        val fsx = width.toFloat()
        val fsy = height.toFloat()

        // Draw paddings:
        backgroundPaint.color = 0xFFFFFFFFu.toInt()
        // .. top:
        canvas.drawRect(0f,0f, fsx,padTop,backgroundPaint)

        // .. bottom
        canvas.drawRect(0f,fsy-padBottom, fsx, fsy,backgroundPaint)

        // .. left and right:
        canvas.drawRect(0f,padTop, padLeft,fsy-padBottom+1f,backgroundPaint)
        canvas.drawRect(fsx-padLeft-1f,padTop, fsx,fsy-padBottom+1f,backgroundPaint)

        // background color, excluding the paddings:
        backgroundPaint.color = 0xFFF8F8F8u.toInt()
        // Grey plot area inside the white padding.
        canvas.drawRect(padLeft,padTop, fsx-padLeft,fsy-padBottom,backgroundPaint)

        // linear scale for x axis over the full time range:
        val xAxisScale = (fsx-padLeft*2f) / (timeMax-timeMin).toFloat()

        // Vertical dashed grid lines at time steps:
        val gridHstep = if (gridHsteps > 0) Math.round(((timeMax - timeMin).toFloat() / gridHsteps).toDouble()) else 0L
        // The grid uses the full-range scale, not the window scale, so these lines do not follow
        // zoom or pan.
        if (gridHstep > 0L) {
            // The first line falls one step after the first whole second at or after timeMin, e.g.
            // timeMin 1500 and step 600 give 2600, 3200, and so on while below timeMax.
            val firstVline = ((timeMin + 999L) / 1000L) * 1000L + gridHstep
            var lastVline = firstVline
            while (lastVline < timeMax) {
                val lineLeft = padLeft + (lastVline - timeMin) * xAxisScale
                val lineTop = padTop
                val lineBottom = height - padBottom
                // Each line is inset 2dp from the top and bottom of the plot.
                canvas.drawLine(lineLeft,lineBottom-2f.toDp(),lineLeft,lineTop+2f.toDp(), dashPaint)
                lastVline += gridHstep
            }
        }

        // Horizontal line:
        canvas.drawLine(padLeft,fsy-padBottom,fsx-padLeft,fsy-padBottom, gridPaint)

        // Vertical lines (the right one only for multiple sets):
        canvas.drawLine(padLeft,padTop,padLeft,fsy-padBottom,gridPaint)
        // The right axis line matches the second series' Y labels, which are drawn on the right.
        if (sets.size>1) canvas.drawLine(fsx-padLeft,padTop,fsx-padLeft,fsy-padBottom,gridPaint)

        // This local shadows the msg property; the property is read later as the title.
        var msg = ""
        // Each series overwrites this, but series after the first restore the first one's value,
        // so after the loop it holds the first series' value at the touch line.
        var verAtTouch = 0f
        // At most two series get Y labels: series 0 on the left, any later one on the right.
        var nrAxes = 0

        // Window scale, used for data, vertical lines, stickers and the touch line.
        val xAxisScaleView = (fsx - padLeft * 2f) / (timeMaxView - timeMinView).toFloat()

        sets.forEachIndexed{ser,set ->
            // the value at the touch line is kept from the first set
            val verAtTouchFirst = verAtTouch
            if (ser == 0) {
                // Y grid lines only on first set
                val autoLinesH = height - (padBottom + padTop)
                // With an axis range of 0 the auto step is 0 and no grid lines are drawn.
                var range = set.axisMax - set.axisMin
                val scaleH = autoLinesH / range
                var step = gridVstep
                if (step == 0f) {
                    // Auto step: normalize the range to 1..10 and pick a divisor
                    var quotient = 1f
                    val dens: Float
                    // Example: axis 0..37 gives range 37, stepValue 3.7 with quotient 10, range 4,
                    // dens 4, step 10: lines at 10, 20, 30. Axis 0..0.5 scales to 50 then back to
                    // 5 with quotient 0.1, dens 5, step 0.1.
                    if (range != 0f) {
                        while (range < 10f) {
                            range *= 10f
                            quotient /= 10f
                        }
                        var stepValue = ceil(range)
                        while (stepValue > 10f) {
                            stepValue /= 10f
                            quotient *= 10f
                        }
                        range = ceil(stepValue)
                        dens = when (range.toInt()) {
                            3, 9 -> 6f
                            5 -> 5f
                            6 -> 6f
                            7 -> 3.5f
                            else -> 4f
                        }
                    } else {
                        dens = 4f
                    }
                    step = range * quotient / dens
                }
                if (!(step <= 0f)) {
                    var stepValue = set.axisMin
                    if (stepValue < 0f) {
                        stepValue = floor(stepValue / step) * step
                        if (stepValue == set.axisMin) {
                            stepValue += step
                        }
                    }
                    // For an axisMin of 0 or more the lines count from axisMin, not zero: axisMin
                    // 3 and step 10 give 13, 23, and so on; no line sits on the base axis.
                    if (stepValue == set.axisMin) stepValue = set.axisMin + step
                    // Strict less-than, so no grid line is drawn at axisMax on the top edge.
                    while (stepValue < set.axisMax) {
                        val lineTop = height - padBottom - (stepValue - set.axisMin) * scaleH
                        val linePadH = 2f.toDp()
                        val lineLeft = linePadH + padLeft
                        val lineRight = width - padLeft - linePadH
                        canvas.drawLine(lineLeft, lineTop, lineRight, lineTop, dashPaint)
                        stepValue += step
                    }
                }
            }

            // Data lines:
            val yAxisScale = (fsy-(padBottom+padTop)) / (set.axisMax-set.axisMin)
            // Points must be sorted by timestamp: the loop below stops at the first segment
            // starting after the window.
            val points = set.points
            verAtTouch = 0f
            // A series without points, or with minX still Long.MAX_VALUE, draws nothing and leaves
            // verAtTouch at 0.
            if (points.isNotEmpty() && set.minX!=Long.MAX_VALUE) {
                // n points give at most n-1 segments of 4 floats each.
                val maxlines = (points.size-1) * 4

                if (segmentBuffer.size<maxlines) segmentBuffer = FloatArray(maxlines)
                var points_toline = 0
                var points_fromline = points[0]

                // Draw the line segments, clipped to the visible time window:
                for (i in 1 until points.size) {
                    if (points_fromline.timestamp > timeMaxView) break
                    val tmp = points[i]
                    // Segments ending at or before timeMinView are skipped, but points_fromline
                    // still advances past them.
                    if (tmp.timestamp > timeMinView) {
                        val x0: Long; val y0: Float; val x1: Long; val y1: Float
                        // A segment crossing the right edge ends at the window edge: (1000,2) to
                        // (3000,6) with timeMaxView 2000 gives y1 = 2 + 4*0.5 = 4.
                        if (tmp.timestamp > timeMaxView) {
                            x0 = points_fromline.timestamp
                            y0 = points_fromline.value
                            y1 = y0 + (tmp.value-y0) *
                                    ((timeMaxView-x0).toFloat() / (tmp.timestamp-x0))
                            x1 = timeMaxView
                        } else {
                            y1 = tmp.value
                            // A segment crossing the left edge starts at the window edge: (1000,2)
                            // to (3000,6) with timeMinView 1500 gives y0 = 2 + 4*0.25 = 3.
                            if (points_fromline.timestamp < timeMinView) {
                                x0 = timeMinView
                                val n = points_fromline.value
                                y0 = n + (tmp.value-n)*((timeMinView-points_fromline.timestamp).toFloat()/(tmp.timestamp-points_fromline.timestamp))
                            } else {
                                x0 = points_fromline.timestamp
                                y0 = points_fromline.value
                            }
                            x1 = tmp.timestamp
                        }
                        // x = padLeft + (t - timeMinView)*scale; y is measured up from the plot
                        // bottom, so axisMin sits on the base line.
                        segmentBuffer[points_toline +0] = padLeft + (x0 - timeMinView) * xAxisScaleView
                        segmentBuffer[points_toline +1] = (fsy-padBottom) - ((y0-set.axisMin)*yAxisScale)
                        segmentBuffer[points_toline +2] = padLeft + (x1 - timeMinView) * xAxisScaleView
                        segmentBuffer[points_toline +3] = (fsy-padBottom) - ((y1-set.axisMin)*yAxisScale)

                        // extend the previous segment if both are horizontal at the same height:
                        if (points_toline+4>=8 && segmentBuffer[points_toline-3]==segmentBuffer[points_toline-1]
                            && segmentBuffer[points_toline+1]==segmentBuffer[points_toline+3]
                            && segmentBuffer[points_toline-3]==segmentBuffer[points_toline+1]) {
                            // When the stored segment and the new one are both flat at the same y,
                            // the stored end x moves to the new end and the slot is reused, so
                            // (10,50)-(20,50) then (20,50)-(30,50) becomes (10,50)-(30,50).
                            segmentBuffer[points_toline-2] = segmentBuffer[points_toline+2]
                        } else {
                            points_toline += 4
                        }

                        // Calc Y value at X touch position:
                        if (points_fromline.timestamp <= touchLine && touchLine <= tmp.timestamp) {
                            // The test uses raw timestamps but the interpolation uses the clipped
                            // ends, e.g. touchLine 1500 on (1000,2)-(2000,4) gives 3.
                            verAtTouch = if (x1 == x0) y0 else (y1 - y0) * (touchLine - x0) / (x1 - x0) + y0
                        }

                        // Draws in chunks once 1000 floats (250 segments) are queued, then refills
                        // the buffer from its start.
                        if (points_toline>=1000) {
                            canvas.drawLines(segmentBuffer, 0, points_toline, set.paint)
                            segmentBuffer[0] = segmentBuffer[points_toline-2]
                            segmentBuffer[1] = segmentBuffer[points_toline-1]
                            points_toline = 0
                        }
                    }
                    points_fromline = tmp
                }
                if (points_toline>0) {  //some left-over segments may yet to be added
                    canvas.drawLines(segmentBuffer, 0, points_toline, set.paint)
                }
            }//values.size

            // Y axis labels:
            if (nrAxes<2 && set.showAxis) {
                nrAxes++
                val labelYhalfHeight = paintLabel!!.textSize*0.2f
                // Left labels sit just left of the plot; right labels sit one text size beyond its
                // right edge.
                val labelXleft = if (ser==0)
                    padLeft-labelYhalfHeight
                else fsx-padLeft+paintLabel!!.textSize
                val labels = mutableListOf<Float>()
                val alignments = mutableListOf<Paint.Align>()
                labels.add(set.axisMax)
                // After the -90 degree rotation RIGHT makes the top label hang down from axisMax
                // and LEFT makes the bottom label rise from axisMin, keeping both inside the plot
                // height.
                alignments.add(Paint.Align.RIGHT)
                // With axisMin 0 only the top label is drawn; otherwise max, 0 and min are
                // labelled.
                if (set.axisMin!=0f) {
                    // axisMin is not zero, so label zero and axisMin too:
                    labels.add(0f)
                    alignments.add(Paint.Align.CENTER)
                    labels.add(set.axisMin)
                    alignments.add(Paint.Align.LEFT)
                }
                labels.forEachIndexed { yOff,i ->
                    val labelYcenter = (fsy-padBottom) - ((i-set.axisMin)*yAxisScale)
                    canvas.save()
                    // Rotating about the anchor makes labels read bottom to top; save and restore
                    // undo it for each label.
                    canvas.rotate(-90f,labelXleft,labelYcenter)
                    paintLabel!!.textAlign = alignments[yOff]
                    val labelString = if (set.timeAxis) DurationFormat.format(0,Math.round(i.toDouble()),true) else StringUtils.formatDecimal(i,set.decimals)
                    canvas.drawText(labelString, labelXleft, labelYcenter, paintLabel!!)
                    canvas.restore()
                }
            }

            // Trace summary:
            if (showSummary) {
                // A series is summarised when it has points or a nonzero data min or max.
                if (set.points.isNotEmpty() || set.dataMin!=0f || set.dataMax!=0f) {
                    if (msg.isNotEmpty())
                        msg += "    "
                    // For a series after the first, verAtTouch here is still that series' own
                    // value; it is restored only at the end of the loop body.
                    val value = if (touchLine>0L && touchLine!=Long.MAX_VALUE) verAtTouch else if (set.points.isEmpty()) 0f else set.points[set.points.size-1].value

                    // Value:
                    msg += if (set.timeAxis) DurationFormat.format(0,Math.round(value.toDouble()),true) else StringUtils.formatDecimal(value,set.decimals)
                    // Min/max:
                    val dataMin = if (set.dataMin==Float.MAX_VALUE) 0f else set.dataMin
                    val minValue = if (set.timeAxis) DurationFormat.format(0,Math.round(dataMin.toDouble()),true) else StringUtils.formatDecimal(dataMin,set.decimals)
                    val maxValue = if (set.timeAxis) DurationFormat.format(0,Math.round(set.dataMax.toDouble()),true) else StringUtils.formatDecimal(set.dataMax,set.decimals)
                    msg += if (dataMin==0f) " ($maxValue)" else " (${minValue}-${maxValue})"
                }
            } // showSummary

            // Puts back the first series' touch value saved before this series overwrote it.
            if (ser != 0) verAtTouch = verAtTouchFirst
        } // sets.forEach

        // Baseline for the bottom labels, 2dp above the bottom of the view.
        val dpBottom = fsy-2f.toDp()

        // Horizontal (e.g. threshold) lines:
        if (sets.isNotEmpty() && linesH.isNotEmpty()){
            // Threshold lines are always scaled on the first series' axis and labelled with its
            // decimals.
            val set = sets[0]
            val yAxisScale = (fsy-(padBottom+padTop)) / (set.axisMax-set.axisMin)
            linesH.forEach { l ->
                val labelYcenter = (fsy-padBottom) - ((l.value-set.axisMin)*yAxisScale)
                canvas.drawLine(padLeft,labelYcenter,fsx-padLeft,labelYcenter,paintLabel!!)
                val labelYhalfHeight = paintLabel!!.textSize*0.2f
                val labelXleft = padLeft-labelYhalfHeight
                canvas.save()
                canvas.rotate(-90f,labelXleft,labelYcenter)
                paintLabel!!.textAlign = Paint.Align.CENTER
                val labelString = StringUtils.formatDecimal(l.value,set.decimals)
                canvas.drawText(labelString, labelXleft, labelYcenter, paintLabel!!)
                canvas.restore()
            }
        }

        // Vertical (e.g. shifter) lines:
        linesV.forEach { l ->
            val pos = padLeft + (l.value-timeMinView) * xAxisScaleView
            canvas.drawLine(pos,padTop,pos,fsy-padBottom,l.paint)
            paintLabel!!.textAlign = Paint.Align.CENTER
            canvas.drawText("%.1f".format(l.value/1000f), pos, dpBottom, paintLabel!!)
        }

        // XY lines are not drawn; any entry is rejected:
        if (sets.isNotEmpty() && linesXY.isNotEmpty()){
            throw UnsupportedOperationException()
        }

        if (stickers.isNotEmpty()) {
            // Stickers are drawn 14dp square at the plot top, while the tap area in onTouchEvent
            // is 20dp wide.
            val scaleS = context.resources.displayMetrics.density * 14
            stickers.filter { timeMinView <= it.timestamp && it.timestamp <= timeMaxView }
                .forEach { point ->
                val scaledxAxisPos = padLeft + (point.timestamp - timeMinView).toFloat() * xAxisScaleView
                canvas.drawBitmap(point.image,
                    android.graphics.Rect(
                        0, 0,
                        point.image.width, point.image.height),
                    RectF(
                        scaledxAxisPos - scaleS / 2,
                        padTop,
                        scaledxAxisPos + scaleS / 2,
                        padTop + scaleS),
                    backgroundPaint)
            }
        }


        // The title and the summary are stacked from the top, each one text size lower.
        val fs2 = paintTitle!!.textSize
        var offset = 0f

        val title = this.msg
        if (!title.isNullOrEmpty()) {
            canvas.drawText(title, fsx/2f, offset+fs2, paintTitle!!)
            offset += fs2
        }

        if (msg.isNotEmpty()) {
            canvas.drawText(msg, fsx/2f, offset+fs2, paintTitle!!)
            offset += paintTitle!!.textSize
        }

        // x axis labels:
        if (timeMinView>0L && timeMinView!=Long.MAX_VALUE) {
            // time labels:
            paintLabel!!.textAlign = Paint.Align.LEFT
            // formatTime chooses the label format from both the full range and the zoom.
            canvas.drawText(formatTime(timeMinView), padLeft, dpBottom, paintLabel!!)
            // maxX label:
            if (timeMaxView>0L && timeMaxView!=Long.MAX_VALUE && timeMaxView!=timeMinView) {
                // The right label is left out when the window is a single instant.
                paintLabel!!.textAlign = Paint.Align.RIGHT
                canvas.drawText(formatTime(timeMaxView), fsx-padLeft, dpBottom, paintLabel!!)
            }
        } else {
            // no time values: label the right end in thousands
            paintLabel!!.textAlign = Paint.Align.RIGHT
            // Used when timeMinView is 0 or less or unset; prints timeMaxView/1000 to one decimal,
            // so a graph without data shows 0.0.
            canvas.drawText("%.1f".format(timeMaxView/1000f), fsx-padLeft, dpBottom, paintLabel!!)
        }

        // Vertical line at touch point (and touch time):
        if (touchLine>0L && touchLine!=Long.MAX_VALUE && timeMinView<=touchLine && touchLine<timeMaxView) {
            // Drawn only while the touch time lies inside the window, half-open at its right end.
            val pos = padLeft + (touchLine-timeMinView) * xAxisScaleView
            canvas.drawLine(pos,padTop,pos,fsy-padBottom,paintTouchLine!!)
            if (showTouchTime) {
                // Show time of touch position:
                val timeString = run {
                    // Unlike formatTime, this uses only the zoom width, with 3-day and 1-day
                    // thresholds, so the touch label can differ from the axis labels, e.g. a 2-day
                    // zoom uses calendarSlot4.
                    val zoomRange = timeMaxView - timeMinView
                    val i = touchLine
                    when {
                        zoomRange > 259_200_000L ->
                            DurationFormat.calendarSlot2.get()!!.format(java.util.Date(i))
                        zoomRange > 86400000L ->
                            DurationFormat.calendarSlot4.get()!!.format(java.util.Date(i))
                        zoomRange > 3600000L ->
                            DurationFormat.format(0, i, false)
                        zoomRange > 60000L ->
                            DurationFormat.format(0, i, true)
                        else ->
                            DurationFormat.format(3, i, true)
                    }
                }
                paintLabel!!.textAlign = Paint.Align.CENTER

                val textWidth = paintLabel!!.measureText(timeString)
                // Keeps the current RGB (the grey plot fill at this point) and sets alpha 0xCC;
                // the side boxes add 15% of the text width on each side, from just above the text
                // to the view bottom.
                backgroundPaint.color = (backgroundPaint.color and 0xFFFFFF) or 0xCC000000.toInt() // backgroundcolor 80% visible

                canvas.drawRect(pos - textWidth*1.3f/ 2, dpBottom - paintLabel!!.textSize + gridPaint.strokeWidth, pos - textWidth/ 2,fsy,backgroundPaint)
                canvas.drawRect(pos + textWidth/ 2, dpBottom - paintLabel!!.textSize + gridPaint.strokeWidth, pos + textWidth*1.3f/ 2,fsy,backgroundPaint)

                // Alpha is made opaque again for the centre box; the RGB stays grey until the next
                // onDraw resets it.
                backgroundPaint.color = (backgroundPaint.color and 0xFFFFFF) or 0xFF000000.toInt() // backgroundcolor 100% visible

                canvas.drawRect(pos - textWidth/ 2, dpBottom - paintLabel!!.textSize + gridPaint.strokeWidth, pos + textWidth/ 2,fsy,backgroundPaint)

                canvas.drawText(timeString,pos,dpBottom,paintLabel!!)
            }

            // Value line at touch point, scaled to the first series:
            if (showTouchValueLine && sets.isNotEmpty()) {
                val set = sets[0]
                // Scaled on the first series; after the loop verAtTouch holds that series' value.
                val yAxisScale = (fsy - (padTop + padBottom)) / (set.axisMax - set.axisMin)
                val labelYcenter = (fsy - padBottom) - ((verAtTouch - set.axisMin) * yAxisScale)
                canvas.drawLine(padLeft, labelYcenter, fsx - padLeft, labelYcenter, paintLabel!!)
                val labelYhalfHeight = paintLabel!!.textSize * 0.2f
                val labelXleft = padLeft - labelYhalfHeight
                canvas.save()
                canvas.rotate(-90f, labelXleft, labelYcenter)
                paintLabel!!.textAlign = Paint.Align.CENTER
                canvas.drawText(
                    StringUtils.formatDecimal(verAtTouch,set.decimals),
                    labelXleft,
                    labelYcenter,
                    paintLabel!!
                )
                canvas.restore()
            }
        }

    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Non-Bundle states go to super unchanged; for a Bundle the full range is set before the
        // window, and setTouch fires touch listeners if the line moves.
        val state2 = if (state==null || state !is Bundle)
            state
        else {
            setTimeRange(state.getLong("timeMin"),state.getLong("timeMax"))
            setTimeViewRange(state.getLong("timeMinView"),state.getLong("timeMaxView"))
            setTouch(state.getLong("touchLine"))
            BundleCompat.getParcelable(state,"superState",Parcelable::class.java)
        }
        super.onRestoreInstanceState(state2)
    }

    /**
     * Only the time bounds and the touch line are saved besides the super state; series data is
     * not.
     */
    override fun onSaveInstanceState(): Parcelable {
        val state = Bundle()
        state.putParcelable("superState", super.onSaveInstanceState())
        state.putLong("timeMin", timeMin)
        state.putLong("timeMax", timeMax)
        state.putLong("timeMinView", timeMinView)
        state.putLong("timeMaxView", timeMaxView)
        state.putLong("touchLine", touchLine)
        return state
    }

    /**
     * All three paints are rebuilt on each size change, with text capped by the width: title
     * min(14dp, w/12), so w 120 at density 3 gives min(42, 10) = 10 px.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        paintTitle = Paint(Paint.ANTI_ALIAS_FLAG).also { it.setColor(0xFF000000.toInt()) }
        paintTitle!!.textSize = min(14f.toDp(),(w.toFloat())/12f)
        paintTitle!!.textAlign = Paint.Align.CENTER
        paintLabel = Paint(Paint.ANTI_ALIAS_FLAG).also { it.setColor(0xFF000000.toInt()) }
        paintLabel!!.textSize = min(13f.toDp(),(w.toFloat())/18f)
        paintLabel!!.textAlign = Paint.Align.RIGHT
        // The bottom padding follows the label size so the time labels fit under the plot.
        padBottom = 2f.toDp() + paintLabel!!.textSize
        paintTouchLine = Paint(Paint.ANTI_ALIAS_FLAG).also{
            it.setColor(0xFF000000.toInt())
            it.setStrokeWidth(1.5f.toDp()) }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean  {
        if(event!=null) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    // Sticker hit testing happens only when no finger is already tracked.
                    if (pointers.isEmpty()) {
                        touchDownX = event.getX(event.actionIndex)
                        // Sticker Click:
                        if (stickers.isNotEmpty()) {
                            val scaleS = context.resources.displayMetrics.density * 20
                            // Same mapping as onDraw, with a 20dp square hit area at the plot top.
                            val xAxisScaleView = (width.toFloat() - padLeft * 2f) / (timeMaxView - timeMinView).toFloat()
                            val input_y = event.getY(event.actionIndex)
                            val sticker = stickers.filter { timeMinView <= it.timestamp && it.timestamp <= timeMaxView }
                                .firstOrNull { point ->
                                    val scaledxAxisPos = padLeft + (point.timestamp - timeMinView).toFloat() * xAxisScaleView
                                    RectF(scaledxAxisPos - scaleS / 2.0f, padTop, scaledxAxisPos + scaleS / 2.0f, padTop + scaleS)
                                        .contains(touchDownX, input_y)
                                }
                            // For each live trip listener, the activity whose id equals the
                            // sticker index is looked up and opened; no match opens nothing.
                            if (sticker != null) {
                                tripListeners.mapNotNull { it.get() }.forEach {
                                    val trip2 = (it as ActTrip)
                                    val ride2 = trip2.viewModel.activities.find { ride -> ride.id==sticker.index }
                                    if (ride2 != null)
                                        TripActions.openRide(trip2.supportFragmentManager, trip2, ride2, TripBundleHandler(trip2, 0))
                                }
                            }
                        }
                    }
                    val key = event.getPointerId(event.actionIndex)
                    // At most two pointers are tracked; a third finger is ignored unless its id is
                    // already tracked.
                    if (key in pointers || pointers.size<2)
                        pointers[event.getPointerId(event.actionIndex)] = event.getX(event.actionIndex)
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    // Snapshot of positions before this move, used for the zoom and pan deltas.
                    val pointersBefore = HashMap(pointers)
                    for (p in 0 until event.pointerCount) {
                        val key = event.getPointerId(p)
                        if (key in pointers)
                            pointers[event.getPointerId(p)] = event.getX(p)
                    }
                    // Nothing happens until the full range is positive, or when no tracked
                    // position changed.
                    if (timeMin<timeMax && timeMin!=Long.MAX_VALUE && pointers != pointersBefore) {
                        // pointerCount counts every finger on screen, not only the tracked ones.
                        if (event.pointerCount==2) {
                            // two pointers: pinch zoom
                            val firstIds = pointers.keys.toIntArray()
                            if (firstIds.size<2)
                                return true
                            // Get 2x2 point coords (before and after):
                            val fts = arrayOf(min(pointersBefore[firstIds[0]]!!,pointersBefore[firstIds[1]]!!),max(pointersBefore[firstIds[0]]!!,pointersBefore[firstIds[1]]!!))
                            val fss = arrayOf(min(pointers[firstIds[0]]!!,pointers[firstIds[1]]!!),max(pointers[firstIds[0]]!!,pointers[firstIds[1]]!!))
                            if (fss.contentEquals(fts))
                                return true // pointer span unchanged, no need to zoom
                            val fsx = width.toDouble()
                            val xAxisScaleViewFrom = (timeMaxView-timeMinView) / (fsx-padLeft*2.0)
                            // The old finger positions become times through the current window.
                            val tss = doubleArrayOf((fts[0]-padLeft)*xAxisScaleViewFrom + timeMinView, (fts[1]-padLeft)*xAxisScaleViewFrom + timeMinView)
                            val dist = tss[1] - tss[0]
                            // New pointer positions relative to the graph width:
                            val relFrom = (fss[0]-padLeft) / (fsx-padLeft*2.0)
                            val relTo = (fss[1]-padLeft) / (fsx-padLeft*2.0)
                            // New viewable time range, at least 1s and at most the full range:
                            val loopViewDist = min(max(dist / ((fss[1]-fss[0]) / (fsx-padLeft*2.0)), 1000.0), (timeMax-timeMin).toDouble())
                            // Keeps the left finger on its time: in the example relFrom is
                            // 100/900, so the start is 100000 - 50000 = 50000.
                            val newTimeMinView = Math.round(tss[0] - relFrom * loopViewDist)
                            // Each side is clamped on its own, so at the data edges the window can
                            // come out shorter than computed.
                            setTimeViewRange(max(timeMin, newTimeMinView), min(timeMax, Math.round(newTimeMinView + loopViewDist)))
                        } else if (event.pointerCount==1) {
                            // DRAG line (touch) or PAN
                            val firstIds = pointers.keys.toIntArray()
                            if (firstIds.isEmpty())
                                return true
                            // Get before and after points:
                            val fts = pointersBefore[firstIds[0]]!!-padLeft
                            val fss = pointers[firstIds[0]]!!-padLeft
                            val fsx = width.toDouble()
                            val xAxisScaleViewFrom = (timeMaxView-timeMinView) / (fsx-padLeft.toDouble()*2.0)
                            // Pixel offset of the touch line; with no touch line (Long.MAX_VALUE)
                            // it is huge, so a drag always pans.
                            val ts = (touchLine-timeMinView)/xAxisScaleViewFrom
                            // Is the touch near the touch line, then drag the touch line:
                            if (abs(fts-ts)<8f.toDp())
                                setTouchAtPointer()
                            else if (fss!=fts) {
                                val timeDiff = timeMaxView - timeMinView
                                // Moving the finger right by d px shifts the window d*msPerPx
                                // earlier, e.g. 50 px at 1000 ms/px is 50000 ms, then it is
                                // clamped to timeMin..timeMax keeping its length.
                                var ms = Math.round(timeMinView - (fss-fts)*xAxisScaleViewFrom)
                                ms = max(ms,timeMin)
                                var me = ms + timeDiff
                                if (me>timeMax) {
                                    me = timeMax
                                    ms = me - timeDiff
                                }
                                setTimeViewRange(ms,me)
                            } // fss!=fts
                        } // pointercount==1
                    }
                    return true
                }
                MotionEvent.ACTION_CANCEL -> {
                    // Drops every tracked pointer so the next touch starts fresh.
                    pointers.clear()
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    // A tap is a lift of the only tracked pointer within 8dp of touchDownX; the
                    // line goes to the pointer's last tracked x, not the lift x.
                    if (pointers.size==1 && abs(touchDownX - event.getX(event.actionIndex)) < 8f.toDp()) {
                        setTouchAtPointer()
                    }
                    // Removed after the tap check because setTouchAtPointer reads this pointer.
                    pointers.remove(event.getPointerId(event.actionIndex))
                    return true
                }
            }
        }
        // Null events go to the default View handling.
        return super.onTouchEvent(event)
    }
}
