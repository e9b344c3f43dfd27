/*
 * Draws time-series line charts on an Android View: one or more DataSets of time/value points
 * share one time axis and get grid lines, axis labels, a summary legend and an optional touch
 * cursor. Each DataSet caches its own value and time ranges, and the view's updateTimeRange merges
 * them into timeMin/timeMax and resets the visible window timeMinView/timeMaxView, which onDraw
 * maps to pixels. onTouchEvent records pointer x positions to pan with one finger, zoom with two,
 * or place touchLine with a tap or a drag near the cursor. A window change redraws and calls
 * syncViews, and a touchLine change notifies the touch listeners. onSizeChanged must run before
 * onDraw, because it creates the label, title and touch-line paints that onDraw dereferences with
 * !!.
 */
package com.pelderex.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import lib.util.format.NumFormat
import lib.util.format.TimeFormat

import com.pelderex.vespasnoop.R
import com.pelderex.vespasnoop.ui.trips.ActTrip

import java.lang.ref.WeakReference
import java.util.Date

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong

/**
 * The primary constructor passes 0 as the default style resource to View.
 */
class GraphView(context: Context, attrs: AttributeSet?, defStyle: Int)
    : View(context, attrs, defStyle, 0) {

    /**
     * Screen density in pixels per dp, used by dip() and by the fixed pixel offsets in drawing and
     * touch code; for example, 12f.dip() at density 2.0 gives 24 px.
     */
    private val density = context.resources.displayMetrics.density

    /**
     * A single sample; time is in milliseconds because formatTime and the touch label pass it to
     * Date, and toString prints the pair as "time value", for example "1000 2.5".
     */
    class DataPoint(var time: Long, var value: Float) {
        override fun toString(): String {
            return "$time $value"
        }
    }

    /**
     * Two-argument constructor used when the view is inflated from XML, with a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Points must be in ascending time order: updateTimeRange reads only the first and last
     * points, and onDraw walks them pair by pair. The ranges are computed once in init, so after
     * the points change the caller has to call updateValueRange and updateTimeRange again.
     */
    class DataSet(context: Context, points: MutableList<DataPoint> = ArrayList(), color: Int = Color.BLACK, roundValues: Boolean = false) {
        var points = points
        var paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = color
            // Half a dp, but never thinner than 1 px; at density 1.5 the half-dp is 0.75, so 1 is
            // used.
            it.strokeWidth = Math.max(1f, context.resources.displayMetrics.density * 0.5f)
        }
        // yMin/yMax are the plotting range that sets this set's vertical scale, while
        // valueMin/valueMax are the real extremes shown in the summary text.
        var yMin: Float = Float.MAX_VALUE
        var yMax: Float = Float.MIN_VALUE
        var valueMin: Float = Float.MAX_VALUE
        var valueMax: Float = Float.MIN_VALUE
        var timeStart: Long = Long.MAX_VALUE
        var timeEnd: Long = 0L
        var tag: Any? = null
        // Number of decimals passed to NumFormat.format for axis labels, reference lines, the
        // value cursor and the summary.
        var decimals = 0
        var showAxisLabels = true
        // When true, values are shown through TimeFormat.formatMinutes of the rounded value
        // instead of NumFormat.
        var roundValues = false

        init {
            this.roundValues = roundValues
            updateValueRange()
            updateTimeRange()
        }

        // Scans every point for the extremes; an empty list leaves the sentinels, which are reset
        // to 0. yMin is clamped to at most 0, so the axis always includes zero: values 3..9 give
        // yMin 0 and yMax 9, and values -2..5 give yMin -2 and yMax 5.
        fun updateValueRange() {
            valueMin = Float.MAX_VALUE
            valueMax = Float.MIN_VALUE
            for(dp in this.points) {
                valueMin = Math.min(valueMin, dp.value)
                valueMax = Math.max(valueMax, dp.value)
            }
            if(valueMin == Float.MAX_VALUE) valueMin = 0f
            // Float.MIN_VALUE is the smallest positive float, so a set whose values are all zero
            // or negative never raises valueMax above it and ends up with valueMax 0 here.
            if(valueMax == Float.MIN_VALUE) valueMax = 0f
            this.yMin =  Math.min(valueMin, 0f)
            this.yMax = valueMax
        }

        // Takes the range from the first and last points only, and an empty list gives 0..0. The
        // AssertionError detects only a last time earlier than the first, not disorder in between.
        fun updateTimeRange() {
            timeStart = Long.MAX_VALUE
            timeEnd = 0
            if(this.points.isNotEmpty()) {
                timeStart = this.points[0].time
                timeEnd = this.points[this.points.size-1].time
            }
            if(timeStart == Long.MAX_VALUE) timeStart = 0L
            if(timeEnd < timeStart) throw AssertionError("graph points not in order")
        }
    }


    /**
     * A marker drawn across the plot at time with a fixed paint colour and labelled below in
     * seconds with one decimal, so time 12500 shows as "12.5".
     */
    class VerticalLine(time: Long, color: Int) {
        var time = time
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = 0xffbb0000.toInt()
        }
    }

    /**
     * A reference line at value on the first set's vertical scale, drawn with labelPaint and a
     * rotated value label.
     */
    class HorizontalLine(value: Float) {
        var value = value
    }

    /**
     * Marker type only; syncViews casts every live registered listener to ActTrip, so any other
     * implementation throws ClassCastException there.
     */
    interface OnViewGraphChangedListener {}

    /**
     * Called by the touchLine setter each time the cursor time actually changes.
     */
    interface OnViewGraphTouchListener {
        fun onTouchLineChanged(view: GraphView, newTime: Long)
    }

    /**
     * Merges all sets' time ranges and then resets the visible window to the full range, which
     * discards any zoom or pan. An empty set contributes timeStart 0 and so pulls timeMin to 0,
     * and with no sets the result is 0..0.
     */
    fun updateTimeRange() {
        timeMin = Long.MAX_VALUE
        timeMax = 0
        for(set in sets) {
            timeMin = Math.min(timeMin, set.timeStart)
            timeMax = Math.max(timeMax, set.timeEnd)
        }
        if(timeMin == Long.MAX_VALUE) timeMin = 0L
        timeMinView = timeMin
        timeMaxView = timeMax
    }

    /**
     * For each live listener, copies this view's visible window onto the other chart of the
     * graphGps/graphBike pair, chosen by this view's id, and then asks the activity to redraw with
     * updateGraphs. A view with any other id copies nothing.
     */
    fun syncViews() {
        for (lis in changedListeners) {
            if(lis.get() != null) {
                val act = (lis.get() as OnViewGraphChangedListener) as ActTrip
                when (this.id) {
                    R.id.graphGps -> {
                        act.binding.graphBike.timeMinView = act.binding.graphGps.timeMinView
                        act.binding.graphBike.timeMaxView = act.binding.graphGps.timeMaxView
                        act.updateGraphs()
                    }
                    R.id.graphBike -> {
                        act.binding.graphGps.timeMinView = act.binding.graphBike.timeMinView
                        act.binding.graphGps.timeMaxView = act.binding.graphBike.timeMaxView
                        act.updateGraphs()
                    }
                }
            }
        }
    }

    /**
     * Picks a format from both the full data range and the visible window. A 10-day range with 3
     * days visible gives a date; a 2-day range with 5 hours visible gives day and time; a 5-hour
     * range with 30 minutes visible gives minutes; and 40 visible seconds give seconds.
     */
    fun formatTime(timeVal: Long): String {
        val range = timeMax - timeMin
        return when {
            range > DateUtils.WEEK_IN_MILLIS && timeMaxView - timeMinView > DateUtils.DAY_IN_MILLIS * 2 -> TimeFormat.dateFormat.get().format(Date(timeVal))

            range > 1000 * 60 * 60 * 24 -> TimeFormat.formatDayTime(timeVal)
            timeMaxView - timeMinView > 1000 * 60 * 60 -> TimeFormat.formatClock(timeVal, false, false)
            timeMaxView - timeMinView > DateUtils.MINUTE_IN_MILLIS -> TimeFormat.formatMinutes(timeVal)

            else -> TimeFormat.formatSeconds(timeVal)
        }
    }

    /**
     * Draws in a fixed order: the background, the x grid, the axes, each set with its y labels and
     * summary, the reference and marker lines, the titles, the time labels and last the touch
     * cursor, so later items paint over earlier ones.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val width = this.width
        val height = this.height
        canvas.drawPaint(backgroundPaint)

        // draw x gridlines
        val xs = (width - marginX * 2) / (timeMax - timeMin)
        // The x grid splits the full data range, not the visible window, into gridHsteps parts, so
        // these lines do not move with pan or zoom; for example, 60000 ms / 10 gives one line
        // every 6000 ms.
        var xLineInterval = ((timeMax - timeMin).toFloat() / gridHsteps).roundToLong()
        // Rounds timeMin up to a whole second, so 12345 becomes 13000; the loop adds an interval
        // before drawing, so the first line falls one interval later.
        var xLine = (timeMin + 1000 - 1) / 1000 * 1000
        // An interval that rounds to 0 (a range under gridHsteps/2 ms) draws no x grid at all,
        // which avoids an endless loop.
        if (xLineInterval > 0) while (true) {
            xLine += xLineInterval
            if (xLine >= timeMax) break
            val xlinePx = marginX + (xLine - timeMin) * xs
            canvas.drawLine(xlinePx, height - marginBottom - 2 * density, xlinePx, marginTop + 2 * density, gridPaint)
        }

        // draw axes
        canvas.drawLine(marginX, height - marginBottom, width - marginX, height - marginBottom, axisPaint)
        canvas.drawLine(marginX, marginTop, marginX, height - marginBottom, axisPaint)
        // A right-hand axis appears only when a second set exists, because that set's labels are
        // placed on the right.
        if (sets.size > 1) {
            canvas.drawLine(width - marginX, marginTop, width - marginX, height - marginBottom, axisPaint)
        }

        // draw visible data and y axis labels
        var labelsOutput = ""
        // Pixels per millisecond of the visible window; every data x is marginX + (time -
        // timeMinView) * xsActive.
        val xsActive = (width - 2 * marginX) / (timeMaxView - timeMinView)
        var yval = 0f
        // Each set gets its own vertical scale from its own yMin..yMax, so the sets overlay with
        // independent scales, but only set 0 draws the y grid.
        for ((setIndex, set) in sets.withIndex()) {
            // the value cursor keeps the value of the first set
            val mainYval = yval
            // Saved before yval is reset for this set, so the cursor can return to the first set's
            // value after the later sets.
            val setYMin = set.yMin
            val setYMax = set.yMax
            if (setIndex == 0) {
                // scale of the main axis
                val yhs = (height - (marginBottom + marginTop)) / (setYMax - setYMin)

                // draw y gridlines
                var step = gridVstep
                // A gridVstep of 0 picks a quarter of the larger magnitude; with yMax 20 and yMin
                // -8 the step is 5.
                if(step == 0f) step = Math.max(setYMax, Math.abs(setYMin)) / 4f
                if (step > 0) {
                    // Starts at the multiple of step at or below yMin and skips a line on the
                    // bottom edge or at 0. With yMin -10 and step 5, it starts at -10, moves to
                    // -5, and draws -5, 0, 5, 10 and 15, stopping before yMax so the top edge gets
                    // no line.
                    var gridY = if (setYMin < 0.0) step * floor(setYMin / step) else 0f
                    if (gridY == setYMin) gridY += step
                    if (gridY == 0f) gridY = step
                    while (gridY < set.yMax) {
                        val line = height - marginBottom - (gridY - set.yMin) * yhs
                        canvas.drawLine(marginX + 2 * density, line, width - marginX - 2 * density, line, gridPaint)
                        gridY += step
                    }
                }
            }
            // Pixels per value unit for this set, used for its line points and its axis labels.
            val ys = (height - (marginBottom + marginTop)) / (setYMax - setYMin)

            // draw visible dataset
            yval = 0f
            if (set.points.isNotEmpty() && set.timeStart != Long.MAX_VALUE) {
                val pathLimit = 1000
                // Each segment takes four floats (x1, y1, x2, y2), so n points need at most
                // (n-1)*4. The buffer only grows, and it is reused across draws and across sets.
                var path2max = (set.points.size - 1) * 4
                var path2pos = 0
                if (linePoints.size < path2max) {
                    linePoints = FloatArray(path2max)
                }

                val setptsMax = set.points.size
                var setptsPos = 0
                var dp1 = set.points[setptsPos]
                // Walks consecutive point pairs. It stops once a segment starts after the window
                // and skips segments that end at or before its start.
                while (++setptsPos < setptsMax) {
                    val dp2: DataPoint = set.points[setptsPos]
                    if (dp1.time > timeMaxView) break
                    if (dp2.time <= timeMinView) {
                        dp1 = dp2
                        continue
                    }
                    var x1 = dp1.time
                    var y1 = dp1.value
                    var x2 = dp2.time
                    var y2 = dp2.value

                    // calculate line in view box
                    if (dp2.time > timeMaxView) {
                        // interpolate the missing part of the 2nd point
                        x2 = timeMaxView
                        // Linear interpolation at the window end: dp1 (0, 10) and dp2 (100, 20)
                        // with timeMaxView 40 give y2 = 10 + 10 * 0.4 = 14.
                        y2 = y1 + (y2 - y1) * ((x2 - x1) / ((dp2.time - x1) * 1.0f))
                    } else if (dp1.time < timeMinView) {
                        // interpolate the missing part of the 1st point
                        x1 = timeMinView
                        // The same interpolation at the window start: with timeMinView 40 the same
                        // pair gives y1 = 14.
                        y1 = y1 + (y2 - y1) * ((x1 - dp1.time) / ((dp2.time - dp1.time) * 1.0f))
                    }
                    // Screen y grows downward, so larger values map to smaller y measured up from
                    // the bottom margin.
                    linePoints[path2pos++] = marginX + (x1 - timeMinView) * xsActive
                    linePoints[path2pos++] = height - marginBottom - (y1 - set.yMin) * ys
                    linePoints[path2pos++] = marginX + (x2 - timeMinView) * xsActive
                    linePoints[path2pos++] = height - marginBottom - (y2 - set.yMin) * ys


                    // remove preceded horizontal line
                    if (path2pos >= 8
                            && linePoints[path2pos - 8 + 1] == linePoints[path2pos - 8 + 3]
                            && linePoints[path2pos - 4 + 1] == linePoints[path2pos - 4 + 3]
                            && linePoints[path2pos - 8 + 1] == linePoints[path2pos - 4 + 1]) {
                        // When the previous segment and the new one are both horizontal at the
                        // same y, extends the previous end x and drops the new four floats,
                        // merging runs of equal values: (0,50)-(10,50) followed by (10,50)-(20,50)
                        // becomes (0,50)-(20,50).
                        linePoints[path2pos - 8 + 2] = linePoints[path2pos - 4 + 2]
                        path2pos -= 4
                    }

                    // calc y for value cursor
                    if (dp1.time <= touchLine && touchLine < dp2.time) {
                        // Interpolates the value under the touch line inside the clipped segment:
                        // x1 0, y1 10, x2 100 and y2 20 with touchLine 25 give 12.5, in this set's
                        // value units.
                        yval = (y2 - y1) * (touchLine - x1) / (x2 - x1) + y1
                    }

                    // draw paths
                    if (path2pos >= pathLimit) {
                        // Flushes the buffer once it holds 1000 floats (250 segments), so a batch
                        // can never outgrow it. Resetting path2pos also stops the horizontal merge
                        // from reaching across a flush.
                        canvas.drawLines(linePoints, 0, path2pos, set.paint)
                        linePoints[0] = linePoints[path2pos - 2]
                        linePoints[1] = linePoints[path2pos - 1]
                        path2pos = 0
                    }
                    dp1 = dp2
                }
                // Draws the rest of the segments that did not fill a whole batch.
                if (path2pos > 0) canvas.drawLines(linePoints, 0, path2pos, set.paint)
            }

            // draw y axis labels
            if (setIndex <= 1) {
                if (set.showAxisLabels) {
                    val marginYaxis = if (setIndex == 0) {
                        // left
                        marginX - labelPaint!!.textSize * 0.2f
                    } else {
                        // right
                        width - marginX + labelPaint!!.textSize
                    }
                    // yMax is always labelled, and a negative yMin adds 0 and yMin. The text is
                    // rotated -90 degrees, so RIGHT alignment keeps the top label below its
                    // anchor, LEFT keeps the bottom label above it, and 0 is centred.
                    var yLabels = mutableListOf(set.yMax);
                    var yLabelAlign =  mutableListOf(Paint.Align.RIGHT)
                    if (set.yMin < 0) {
                        yLabels.add(0f)
                        yLabelAlign.add(Paint.Align.CENTER)
                        yLabels.add(set.yMin)
                        yLabelAlign.add(Paint.Align.LEFT)
                    }
                    var i = 0
                    for(yLabel in yLabels) {
                        val y = height - marginBottom - ys * (yLabel - set.yMin)
                        canvas.save()
                        canvas.rotate(-90f, marginYaxis.toFloat(), y.toFloat())
                        labelPaint!!.textAlign = yLabelAlign[i++]
                        canvas.drawText(if (!set.roundValues) NumFormat.format(yLabel, set.decimals) else TimeFormat.formatMinutes(yLabel.roundToLong()), marginYaxis.toFloat(), y.toFloat(), labelPaint!!)
                        canvas.restore()
                    }
                }
            }
            // Adds a part for each set that has points or a non-zero range, joined by four spaces.
            // Each part is the value and then "(max)", or "(min-max)" when min is not 0. The value
            // is yval unless touchLine is 0; since touchLine defaults to Long.MAX_VALUE, yval is
            // shown, and it stays 0 when no segment contains the cursor.
            if (showSummary && (set.points.isNotEmpty() || (set.valueMin != 0f).or(set.valueMax != 0f))) {
                    labelsOutput += (if (labelsOutput != "") "    " else "") +
                            (if (touchLine != 0L) yval else (if (set.points.isEmpty()) 0f else set.points[set.points.size - 1].value)).let {
                                if (!set.roundValues) NumFormat.format(it, set.decimals) else TimeFormat.formatMinutes(it.roundToLong())
                            } +
                            (if (set.valueMin == Float.MAX_VALUE) 0f else set.valueMin).let {
                                " (" + (if (it == 0f) "" else (if (!set.roundValues) NumFormat.format(it, set.decimals) else TimeFormat.formatMinutes(it.roundToLong())) + "-") +
                                        (if (!set.roundValues) NumFormat.format(set.valueMax, set.decimals) else TimeFormat.formatMinutes(set.valueMax.roundToLong())) +
                                        ")"
                            }
            }
            // Restores the first set's cursor value, so the value cursor drawn later uses set 0
            // whatever sets follow.
            if (setIndex != 0) {
                yval = mainYval
            }
        }
        // Baseline for the x-axis texts, 2 dp above the bottom edge.
        val paddingText = height - density * 2

        // draw y grid labels for main axis
        if (sets.isNotEmpty() && linesH.isNotEmpty()) {
            // Reference lines use the first set's scale, measured up from the bottom margin as
            // value * ys.
            val s = sets[0]
            val ys = (height - (marginBottom + marginTop)) / (s.yMax - s.yMin)
            for (line in linesH) {
                val scaleY = height - marginBottom - line.value * ys
                canvas.drawLine(marginX, scaleY, width - marginX, scaleY, labelPaint!!)
                val gridLabelLeft = marginX - labelPaint!!.textSize * 0.2f
                canvas.save()
                canvas.rotate(-90f, gridLabelLeft, scaleY)
                labelPaint!!.textAlign = Paint.Align.CENTER
                canvas.drawText(NumFormat.format(line.value, s.decimals), gridLabelLeft, scaleY, labelPaint!!)
                canvas.restore()
            }
        }
        // draw vertical lines and x axis labels
        if (linesV.isNotEmpty()) {
            for (line in linesV) {
                // Marker labels are seconds with one decimal, so a marker at 90000 ms shows
                // "90.0".
                val x = marginX + (line.time - timeMinView) * xsActive
                canvas.drawLine(x, marginTop, x, height - marginBottom, line.paint)
                labelPaint!!.textAlign = Paint.Align.CENTER
                canvas.drawText(String.format("%.1f", line.time / 1000f), x, paddingText, labelPaint!!)
            }
        }
        // draw legends
        var startY = 0f
        // The title lines stack from the top, each one text height lower: msg first and then the
        // summary.
        if(!msg.isNullOrEmpty()) {
            canvas.drawText(msg!!, width / 2f, startY + titlePaint!!.textSize, titlePaint!!)
            startY += titlePaint!!.textSize
        }
        if (labelsOutput != "") {
            canvas.drawText(labelsOutput, width / 2f, startY + titlePaint!!.textSize, titlePaint!!)
            startY += titlePaint!!.textSize
        }

        // draw time start/end
        if (timeMinView <= 0 || timeMinView == Long.MAX_VALUE) {
            labelPaint!!.textAlign = Paint.Align.RIGHT
            canvas.drawText(String.format("%.1f", timeMaxView / 1000f), width - marginX, paddingText, labelPaint!!)
        } else {
            labelPaint!!.textAlign = Paint.Align.LEFT
            canvas.drawText(formatTime(timeMinView), marginX, paddingText, labelPaint!!)
            if ((timeMaxView > 0) and (timeMaxView != Long.MAX_VALUE) and (timeMaxView != timeMinView)) {
                labelPaint!!.textAlign = Paint.Align.RIGHT
                canvas.drawText(formatTime(timeMaxView), width - marginX, paddingText, labelPaint!!)
            }
        }

        // draw touch line and labels
        if (touchLine > 0 && touchLine != Long.MAX_VALUE && timeMinView <= touchLine && touchLine < timeMaxView) {
            val x = marginX + (touchLine - timeMinView) * xsActive

            canvas.drawLine(x, marginTop, x, height - marginBottom, touchLinePaint!!)

            if(showTouchTime) {
                val range = timeMaxView - timeMinView
                val text = when {
                    // Unlike formatTime, this choice depends only on the visible window: over 3
                    // days gives a date, over a day gives day and time, over an hour gives the
                    // clock, over a minute gives minutes, and anything shorter gives seconds.
                    range > 1000 * 60 * 60 * 24 * 3 -> TimeFormat.dateFormat.get().format(Date(touchLine))
                    range > 1000 * 60 * 60 * 24 -> TimeFormat.formatDayTime(touchLine)
                    range > 1000 * 60 * 60 -> TimeFormat.formatClock(touchLine, false, false)
                    range > DateUtils.MINUTE_IN_MILLIS -> TimeFormat.formatMinutes(touchLine)
                    else -> TimeFormat.formatSeconds(touchLine)
                }
                labelPaint!!.textAlign = Paint.Align.CENTER
                val textWidth = labelPaint!!.measureText(text)
                // Gives the background a partial alpha for two side pads that reach 15% of the
                // text width beyond each end (text 100 px wide: x-65..x-50 and x+50..x+65), then
                // makes it opaque again to blank the area right under the text.
                backgroundPaint.color = (backgroundPaint.color and 0xffffff) or 0xcc000000.toInt()
                val bgRadius = textWidth * 1.3f / 2
                canvas.drawRect(x - bgRadius, paddingText - labelPaint!!.textSize + axisPaint.strokeWidth, x - textWidth / 2, height.toFloat(), backgroundPaint)
                canvas.drawRect(x + textWidth / 2, paddingText - labelPaint!!.textSize + axisPaint.strokeWidth, x + bgRadius, height.toFloat(), backgroundPaint)
                backgroundPaint.color = (backgroundPaint.color and 0xffffff) or 0xff000000.toInt()
                canvas.drawRect(x - textWidth / 2, paddingText - labelPaint!!.textSize + axisPaint.strokeWidth, x + textWidth / 2, height.toFloat(), backgroundPaint)
                canvas.drawText(text, x, paddingText, labelPaint!!)
            }

            if (showTouchValueLine) {
                // draw value cursor
                val set2 = sets[0]
                // The value cursor is a horizontal line at yval on the first set's scale, measured
                // up from the bottom margin, with a rotated label on the left.
                val valueY = height - marginBottom - yval * ((height - (marginTop + marginBottom)) / (set2.yMax - set2.yMin))
                canvas.drawLine(marginX, valueY, width - marginX, valueY, labelPaint!!)
                val gridLabelLeft = marginX - labelPaint!!.textSize * 0.2f
                canvas.save()
                canvas.rotate(-90f, gridLabelLeft, valueY)
                labelPaint!!.textAlign = Paint.Align.CENTER
                canvas.drawText(NumFormat.format(yval, set2.decimals), gridLabelLeft, valueY, labelPaint!!)
                canvas.restore()
            }
        }
    }

    /**
     * x of the first finger down in a gesture; ACTION_UP compares against it to tell a tap from a
     * drag.
     */
    var touchDownX = 0f
    /**
     * Redraws only when the text really changes; TextUtils.equals also handles null on either
     * side.
     */
    var msg: String? = null
        set(value) {
            if(!TextUtils.equals(value, field)) {
                field = value
                invalidate()
            }
        }
    /**
     * timeMin/timeMax hold the full data range and timeMinView/timeMaxView the visible window,
     * which the touch code keeps inside the full range. The defaults mean that no data has been
     * set yet.
     */
    var timeMax = 0L
    var timeMaxView = 0L
    var timeMin = Long.MAX_VALUE
    var timeMinView = Long.MAX_VALUE
    var showSummary = true
    var sets: MutableList<DataSet> = ArrayList()
    var linesH: MutableList<HorizontalLine> = ArrayList()
    var linesV: MutableList<VerticalLine> = ArrayList()
    /**
     * gridHsteps is the number of x grid divisions; gridVstep is the y grid spacing in value
     * units, where 0 means automatic.
     */
    var gridHsteps = 10
    var gridVstep = 0f
    var showTouchValueLine = false
    var showTouchTime = true
    /**
     * Long.MAX_VALUE means no cursor. On a change, the setter redraws and calls every live touch
     * listener with the new time.
     */
    var touchLine = Long.MAX_VALUE
        set(value) {
            if (field != value) {
                field = value
                invalidate()
                for (lis in touchListeners) {
                    if (lis.get() != null) {
                        val lis2 = lis.get() as OnViewGraphTouchListener
                        lis2.onTouchLineChanged(this@GraphView, value)
                    }
                }
            }
        }

    private val backgroundPaint = Paint().also {
        it.color = Color.WHITE
    }
    private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = 0xff808080.toInt()
        it.strokeWidth = 1f.dip()
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = 0xffaaaaaa.toInt()
        it.strokeWidth = 1f.dip()
        // On API 28 and up, grid lines are dotted: 1 dp on and 8 dp off.
        if (Build.VERSION.SDK_INT >= 28) {
            it.pathEffect = DashPathEffect(floatArrayOf(1f.dip(), 8f.dip()), 0f)
        } else {
            // no dashes here, use a faint solid line instead
            it.color = (it.color and 0xffffff) or 0x40000000
        }
    }
    /**
     * These stay null until onSizeChanged creates them, so onDraw must not run before the first
     * size change.
     */
    private var labelPaint: Paint? = null
    private var titlePaint: Paint? = null
    private var touchLinePaint: Paint? = null

    /**
     * Ignores a callback that is already registered; only a weak reference is kept, so
     * registration does not keep the listener alive.
     */
    fun addChangedListener(callback: OnViewGraphChangedListener) {
        for (lis in changedListeners) {
            if (lis.get() == callback) return
        }
        changedListeners.add(WeakReference(callback))
    }

    fun addTouchListener(callback: OnViewGraphTouchListener) {
        for (lis in touchListeners) {
            if (lis.get() == callback) return
        }
        touchListeners.add(WeakReference(callback))
    }

    /**
     * Adding a set recomputes the full range and resets the visible window to it.
     */
    fun addSet(set: DataSet) {
        sets.add(set)
        updateTimeRange()
        invalidate()
    }

    /**
     * The segment buffer that onDraw grows as needed and reuses between frames.
     */
    var linePoints: FloatArray = FloatArray(0)

    private fun Float.dip(): Float {
        return this * density
    }

    private val pointerXs = HashMap<Int, Float>()
    /**
     * Converts the first tracked pointer's x to a time in the visible window. With a 1000 px plot
     * width and a 0..10000 window (10 ms per px), an x 500 px right of marginX gives 5000. It
     * needs at least one pointer in pointerXs; with none, the index [0] throws.
     */
    fun updateTouchLine() {
        val p = pointerXs.keys.toIntArray()[0]
        val xpos = pointerXs[p]!! - marginX
        val xsActive = (timeMaxView - timeMinView) / (width - marginX * 2.0)
        touchLine = (xpos * xsActive + timeMinView).roundToLong()
    }

    private val changedListeners = ArrayList<WeakReference<OnViewGraphChangedListener>>()
    private val touchListeners = ArrayList<WeakReference<OnViewGraphTouchListener>>()

    /**
     * marginX and marginTop stay fixed in dp, while marginBottom is replaced in onSizeChanged to
     * fit the label text.
     */
    var marginX = 12f.dip()
    var marginTop = 16f.dip()
    var marginBottom = 10f.dip()
    /**
     * Removes the first matching entry; returning right after removeAt ends the loop before the
     * iterator sees the changed list.
     */
    fun removeChangedListener(callback: OnViewGraphChangedListener) {
        run {
            var i = 0
            for (lis in changedListeners) {
                if (lis.get() == callback) {
                    changedListeners.removeAt(i)
                    return
                }
                i++
            }
        }
    }

    fun removeTouchListener(callback: OnViewGraphTouchListener) {
        var i = 0
        for (lis in touchListeners) {
            if (lis.get() == callback) {
                touchListeners.removeAt(i)
                return
            }
            i++
        }
    }

    /**
     * Redraws are requested only on the main thread, so a call from any other thread, including
     * through the msg and touchLine setters, does nothing.
     */
    override fun invalidate() {
        if (Looper.myLooper() == Looper.getMainLooper()) super.invalidate()
    }

    /**
     * Reads back the Bundle written by onSaveInstanceState and hands the wrapped state to View.
     * touchLine is set through its setter, so the touch listeners are notified. Any other
     * Parcelable is passed on unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var stateR = state
        if (state is Bundle) {
            this.timeMin = state.getLong("timeMin")
            this.timeMax = state.getLong("timeMax")
            this.timeMinView = state.getLong("timeMinView")
            this.timeMaxView = state.getLong("timeMaxView")
            this.touchLine = state.getLong("touchLine")
            stateR = state.getParcelable("superState")
        }
        super.onRestoreInstanceState(stateR)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        val superState = super.onSaveInstanceState()

        bundle.putParcelable("superState", superState)
        bundle.putLong("timeMin", timeMin)
        bundle.putLong("timeMax", timeMax)
        bundle.putLong("timeMinView", timeMinView)
        bundle.putLong("timeMaxView", timeMaxView)
        bundle.putLong("touchLine", touchLine)

        return bundle
    }

    /**
     * Text sizes follow the width: the title is 14 dp capped at w/12, so at density 3 and w 360
     * that gives min(42, 30) = 30 px. The bottom margin becomes one label height plus 2 dp.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = 0xff000000.toInt()
            it.textSize = min(density * 14, w * 1f / 12f)
            it.textAlign = Paint.Align.CENTER
        }
        labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = 0xff000000.toInt()
            it.textSize = min(density * 13, w * 1f / 18f)
            it.textAlign = Paint.Align.RIGHT
        }
        marginBottom = density * 2 + labelPaint!!.textSize

        touchLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = 0xff000000.toInt()
            it.strokeWidth = density * 1.5f
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        when(event.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_DOWN -> {
                // Only the first finger of a gesture sets touchDownX, and at most two pointers are
                // tracked; further fingers are ignored unless they are already known.
                if(pointerXs.isEmpty()) touchDownX = event.getX(event.actionIndex)
                if(pointerXs.containsKey(event.getPointerId(event.actionIndex)) || pointerXs.size < 2) {
                    pointerXs[event.getPointerId(event.actionIndex)] = event.getX(event.actionIndex)
                }
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // touch moved, update axes
                val lastXs = HashMap(pointerXs)

                if(event.pointerCount > 0) {
                    for(i in 0 until event.pointerCount) {
                        var pointerId = event.getPointerId(i)
                        if (pointerXs.containsKey(pointerId)) {
                            pointerXs[pointerId] = event.getX(i)
                        }
                    }
                }

                // Pan and zoom run only when there is a real, non-empty data range.
                if ((timeMin < timeMax).and(timeMin != Long.MAX_VALUE)) {
                    var changed = false
                    if (pointerXs != lastXs) {
                        if(event.pointerCount == 2) {
                            val xsKeys = pointerXs.keys.toList()
                            if(xsKeys.size < 2) {
                                return true
                            }
                            var timeBeforeXmin = lastXs[xsKeys[0]]!!
                            var timeBeforeXmax = lastXs[xsKeys[1]]!!
                            timeBeforeXmin = minOf(timeBeforeXmin, timeBeforeXmax)
                            timeBeforeXmax = maxOf(lastXs[xsKeys[0]]!!, lastXs[xsKeys[1]]!!)

                            var pointerXv = floatArrayOf(minOf(pointerXs[xsKeys[0]]!!, pointerXs[xsKeys[1]]!!), maxOf(pointerXs[xsKeys[0]]!!, pointerXs[xsKeys[1]]!!))
                            if(pointerXv.contentEquals(floatArrayOf(timeBeforeXmin, timeBeforeXmax))) {
                                return true
                            }

                            // Zoom keeps the time under the left finger under it. Ignoring
                            // marginX, with a 1000 px plot and a 0..10000 window, fingers moving
                            // from 400/600 to 300/700 take the span 4000..6000 (2000 ms) now
                            // covering 0.4 of the width, so the new length is 5000 and the start
                            // is 4000 - 0.3 * 5000 = 2500.
                            val xtoTimeRatio = ((timeMaxView - timeMinView) / (width - marginX * 2.toDouble()))
                            val timeBeforeX = doubleArrayOf((timeBeforeXmin - marginX) * xtoTimeRatio + timeMinView, (timeBeforeXmax - marginX) * xtoTimeRatio + timeMinView)
                            var timeBeforeXLen = timeBeforeX[1] - timeBeforeX[0]

                            val timeAfterX = doubleArrayOf((pointerXv[0] - marginX) / (width - marginX * 2.toDouble()), (pointerXv[1] - marginX) / (width - marginX * 2.toDouble()))
                            // The new window length is held between 1000 ms and the full data
                            // range.
                            val newTimeLen = minOf(maxOf(timeBeforeXLen / ((pointerXv[1] - pointerXv[0]) / (width - marginX * 2.toDouble())), 1000.toDouble()), (timeMax - timeMin).toDouble())
                            val newOffsetMin = (timeBeforeX[0] - timeAfterX[0] * newTimeLen).roundToLong()

                            val oldTimeMinView = timeMinView
                            val oldTimeMaxView = timeMaxView
                            timeMinView = newOffsetMin
                            timeMaxView = (timeMinView + newTimeLen).roundToLong()
                            // Each end is clamped on its own, so near the data ends the window can
                            // shrink below the computed length.
                            timeMinView = max(timeMinView, timeMin)
                            timeMaxView = min(timeMaxView, timeMax)
                            if ((oldTimeMinView != timeMinView).or(oldTimeMaxView != timeMaxView)) changed = true
                        } else if (event.pointerCount == 1) {
                            val p = pointerXs.keys.toList()
                            if(p.isEmpty()) return true
                            val lastX = lastXs[p[0]]!! - marginX
                            val xpos = pointerXs[p[0]]!! - marginX
                            // Milliseconds per pixel here, the inverse of onDraw's xsActive, which
                            // is why the touch position divides by it.
                            val xsActive = (timeMaxView - timeMinView) / (width - marginX * 2.toDouble())
                            val touchXpos = marginX + (touchLine - timeMinView) / xsActive
                            val relDiff = abs(lastX - touchXpos) / context.resources.displayMetrics.density
                            // A finger that starts close to the current touch line drags the
                            // cursor instead of the window.
                            if (relDiff < 8f.dip()) {
                                // dragging near the touch line moves the line, not the view
                                updateTouchLine()
                                return true
                            } else if (lastX != xpos) {
                                // move view
                                val timeRange = timeMaxView - timeMinView
                                val oldTimeMinView = timeMinView
                                val oldTimeMaxView = timeMaxView
                                // Moving the finger 50 px to the right at 10 ms/px shifts the
                                // window 500 ms earlier. The start is clamped at timeMin, and if
                                // the end would pass timeMax the window is moved back so that its
                                // length stays the same.
                                timeMinView = max((timeMinView - (xpos - lastX) * xsActive).roundToLong(), timeMin)
                                timeMaxView = timeMinView + timeRange
                                if (timeMaxView > timeMax) {
                                    timeMaxView = timeMax
                                    timeMinView = timeMax - timeRange
                                }
                                if ((oldTimeMinView != timeMinView).or(oldTimeMaxView != timeMaxView)) changed = true
                            }
                        }
                        // The linked chart is synced only when the window really moved.
                        if(changed) {
                            invalidate()
                            syncViews()
                        }
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                // A single finger lifted within 8 dp of where it went down counts as a tap and
                // places the cursor there.
                if(pointerXs.size == 1 && abs(touchDownX - event.getX(event.actionIndex)) < 8f.dip()) {
                    updateTouchLine()
                }
                // Removal has to come after updateTouchLine, because that method reads the lifted
                // pointer from pointerXs.
                pointerXs.remove(event.getPointerId(event.actionIndex))
                return true
            }
        }
        // Other actions, such as ACTION_CANCEL, go to View's default handling and leave pointerXs
        // as it is.
        return super.onTouchEvent(event)
    }
}
