/*
 * Draws a bar chart on a white background: one grey bar per Marker in bars, with heights scaled so
 * the largest time fills the plot, a horizontal axis, optional labels under each bar and an
 * optional rotated vertical title. onSizeChanged builds the density-scaled paints that onDraw
 * reads, so the view must get a size before it draws. invalidate may be called from any thread;
 * off the main thread it posts the redraw instead.
 */
package com.pelderex.vespasnoop.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import app.ui3.Marker

class BarGraphView(context: Context, attrs: AttributeSet) : View(context, attrs, 0) {

    // Configurable
    var vertLabel: String? = null

    private val backgroundPaint = Paint().apply { color = Color.WHITE }
    private lateinit var barPaint: Paint
    private lateinit var axisPaint: Paint
    private lateinit var labelPaint: Paint

    var bars: ArrayList<Marker> = ArrayList()

    /**
     * Requests made on the main looper redraw directly; any other thread goes through
     * postInvalidate, so code that changes bars off the main thread can still call invalidate.
     */
    override fun invalidate() {
        if (Looper.myLooper() == Looper.getMainLooper())
            super.invalidate()
        else
            postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val density = context.resources.displayMetrics.density
        val width = width
        val height = height

        // With a title, the left margin is one text height, which is the room the rotated title
        // takes; without one it is 8dp.
        val leftPadding = if (vertLabel.isNullOrEmpty()) 8 * density else labelPaint.textSize

        val rightPadding = (if (vertLabel.isNullOrEmpty()) 8 else 16) * density

        val topPadding = 16 * density
        val bottomPadding = 2 * density + labelPaint.textSize
        val left = leftPadding.toFloat()
        val right = width - rightPadding
        val bottom = height - bottomPadding

        // Clear background
        canvas.drawPaint(backgroundPaint)

        // Axes
        canvas.drawLine(left, bottom, right, bottom, axisPaint)
        // The vertical axis line is drawn only when there is a title or there are no bars to plot.
        if (bars.isEmpty() || !vertLabel.isNullOrEmpty())
            canvas.drawLine(left, topPadding, left, bottom, axisPaint)

        // Y axis title
        if (!vertLabel.isNullOrEmpty()) {
            canvas.save()
            // Rotating by -90° about a point just left of the axis turns the text upright; right
            // alignment makes it end at topPadding and run downward along the axis.
            canvas.rotate(-90f, left - 1.5f * density, topPadding)
            labelPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(vertLabel!!, left - 1.5f * density, topPadding, labelPaint)
            canvas.restore()
        }

        // Draw bars if any
        if (bars.isNotEmpty()) {
            val plotHeight = bottom - topPadding

            // The gap between bars is the width divided by four times the bar count, clamped to
            // 3..6dp; e.g. width 400px, 10 bars, density 2 gives 10px, and with left 16 and right
            // 384 each bar is (368 - 11*10)/10 = 25.8px wide.
            val barSpacingDps = (width.toFloat() / (bars.size * 4)).coerceIn(3*density, 6*density)
            val barSpacingPx = barSpacingDps
            val plotWidth = (right - left - ((bars.size + 1) * barSpacingPx)) / bars.size


            val maxTime = bars.maxOf { it.time }
            // Pixels per time unit, chosen so the tallest bar reaches topPadding: plotHeight 200
            // and maxTime 50 give 4, so a time of 25 draws 100px tall.
            val scale = plotHeight / maxTime


            val textTop = bottom + labelPaint.textSize
            val timeTop = bottom + 3 * density
            labelPaint.textAlign = Paint.Align.CENTER
            bars.forEachIndexed { index, marker ->
                val barLeft = left + (index + 1) * barSpacingPx + index * plotWidth
                val barTop = bottom - scale * marker.time

                canvas.drawRect(barLeft, barTop, barLeft + plotWidth, bottom, barPaint)

                // X axis label
                if (!marker.label.isNullOrEmpty()) {
                    val centerX = barLeft + plotWidth / 2
                    // Only labelled bars get a short tick below the axis at the bar centre, with
                    // the label text centred under it.
                    canvas.drawLine(centerX, bottom, centerX, timeTop, axisPaint)
                    canvas.drawText(marker.label, centerX, textTop, labelPaint)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val density = context.resources.displayMetrics.density

        // Paints are rebuilt on every size change from the current density; labelPaint's text size
        // also sets the bottom margin and, when there is a title, the left margin.
        labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = 15 * density
        }
        axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            strokeWidth = 1f * density
        }
        barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xff808080.toInt() }
    }
}
