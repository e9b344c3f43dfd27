/*
 * Draws a round dial gauge: a 240° arc that opens downward and is cut off by a flat bottom edge.
 * On it sit optional major and minor ticks with labels, an optional filled band for value2 out of
 * range2, a needle for value out of range, a max marker for value3, a centred message, and the
 * value as text. onSizeChanged derives all geometry (radius, arc bounds, paths, stroke widths and
 * text sizes) from the view size, and onDraw and pointOnArc read it, so both need a size change
 * first. Property setters redraw on change unless dontAutoInvalidate is set.
 */
package com.pelderex.vespasnoop.widgets

import app.util.StringUtils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class GaugeView(context: Context, attrs: AttributeSet) : View(context, attrs, 0) {

    // Configurable attributes
    var value: Float = 0f;                  set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    /**
     * The value that maps to the full 240° sweep; the needle, max marker and value text are drawn
     * only when range > 0.
     */
    var range: Float = 0f;                  set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var value2: Float = 0f;                 set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    /**
     * The band sweeps value2/range2 of the 240° and is drawn only when both value2 and range2 are
     * positive.
     */
    var range2: Float = 0f;                 set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var value3: Float = 0f;                 set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var showTickLabels: Boolean = false;    set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    /**
     * Passed as the second argument of StringUtils.formatNumber for both the value text and the
     * MAX text.
     */
    var fraction: Int = 0;                  set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var msg: String? = null;                set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    /**
     * 0 means the size is derived from the view; like tickTextSize it is read only in
     * onSizeChanged, so a change shows after the next size change.
     */
    var msgPaintTextSize = 0f;              set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    /**
     * Value spacing between major ticks; 0 hides every tick.
     */
    var tick1: Int = 0;                     set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    /**
     * Number of tick intervals per major interval; 0 or less gives major ticks only.
     */
    var tick2: Int = 0;                     set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var tickTextSize = 0f;                  set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var dontAutoInvalidate = false

    // Cached
    private var arcOffset = 0f
    private lateinit var arcBounds: RectF
    private lateinit var innerArcBounds: RectF
    private lateinit var arcPath: Path
    private lateinit var tickPath: Path
    /**
     * Circle radius in px; the centre is (arcBounds.left + radius, arcBounds.top + radius), while
     * arcBounds.bottom is the flat bottom edge, not the circle's bottom.
     */
    private var radius = 0
    private var needleStrokeWidth = 0f
    private var maxStrokeWidth = 0f
    private var tickStrokeWidth = 0f
    private val gaugeFillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcStrokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val needlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rangePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rangePath = Path()
    private val tickPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickLabelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val valuePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val maxPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val msgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Sample values so the layout editor preview shows a populated gauge.
        if (isInEditMode) {
            value = 30f
            range = 140f
            tick1 = 20
            tick2 = 4
            showTickLabels = true
            value3 = 75f
            msg = "Debug"
        }

        gaugeFillPaint.style = Paint.Style.FILL
        arcStrokePaint.color = 0xff282828.toInt();
        arcStrokePaint.style = Paint.Style.STROKE
        needlePaint.color = 0xffff3300.toInt()
        needlePaint.style = Paint.Style.FILL_AND_STROKE
        rangePaint.color = 0xffcc0000.toInt()
        rangePaint.style = Paint.Style.FILL
        tickPaint.color = 0xffffffff.toInt()
        tickPaint.style = Paint.Style.FILL
        tickLabelPaint.color = 0xffffffff.toInt()
        valuePaint.color = 0xffffffff.toInt()
        valuePaint.textAlign = Paint.Align.CENTER
        maxPaint.color = 0xffffff00.toInt()
        maxPaint.textAlign = Paint.Align.CENTER
        msgPaint.color = 0xffffffff.toInt()
        msgPaint.textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {
        // The fill uses the closed path with its flat bottom; the border is an open copy, so no
        // stroke runs along the bottom.
        canvas.drawPath(arcPath, gaugeFillPaint)
        canvas.drawPath(tickPath, arcStrokePaint)

        val rect = arcBounds
        val cx: Float = rect.left + radius // center of the semicircle
        val cy: Float = rect.top + radius
        // Draw ticks
        if (tick1 > 0) {
            // The minor step is tick1 divided by tick2, rounded to nearest; e.g. tick1 20 and
            // tick2 4 give a step of 5 and four ticks per major, at 0, 5, 10, 15, 20 and so on.
            val tick1Total = if (tick2 > 0) (tick1 + tick2 / 2) / tick2 else tick1
            val tick2Total = if (tick2 > 0) tick2 else 1

            // Radii are rounded percentages of radius: major ticks start at 80%, minor ticks at
            // 90%, and labels sit at 74%; every tick ends one stroke width inside the rim.
            val ticksFrom = (radius * 80 + 50) / 100
            val tickTo = (radius * 90 + 50) / 100
            val textR = (radius * 74 + 50) / 100

            var major = 0
            while (major <= range) {

                for (minor in 0 until tick2Total) {
                    val step = major + minor * tick1Total
                    if (step > range)
                        break
                    // This local shadows the fraction property: it is step's share of the sweep in
                    // units of π, so 0..range maps to 5π/6..13π/6.
                    val fraction = (step / range) * (4f / 3f)
                    val angle = PI * (5f/6f + fraction)
                    val bold = minor == 0
                    val distance = if (bold) ticksFrom else tickTo

                    val c = cos(angle)
                    val s = sin(angle)

                    canvas.drawLine(
                            cx + (distance * c).toFloat(), cy + (distance * s).toFloat(),
                            cx + ((radius - tickStrokeWidth) * c).toFloat(), cy + ((radius - tickStrokeWidth) * s).toFloat(),
                            tickPaint)

                    if (bold && showTickLabels) {

                        // Only major ticks get labels; ranges of 1000 or more show thousands, e.g.
                        // 2500 shows as 3.
                        val display: String = if (range >= 1000f) {
                            Math.round(major / 1000f).toString()
                        } else {
                            Math.round(major.toFloat()).toString()
                        }

                        val yAdjust: Float
                        tickLabelPaint.let {
                            // Labels in the first 35% of the range align left, those up to 65% are
                            // centred, and the rest align right, so the text leans into the dial;
                            // centred labels are pushed down by three quarters of the text size
                            // instead of half.
                            it.textAlign = when {
                                major < range * 35f / 100f -> { yAdjust = it.textSize / 2f ; Paint.Align.LEFT}
                                major < range * 65f / 100f -> { yAdjust = it.textSize * 3f / 4f ; Paint.Align.CENTER }
                                else -> { yAdjust = it.textSize / 2f ; Paint.Align.RIGHT }
                            }
                        }

                        val x = cx + (textR * c).toFloat()
                        val y = cy + (textR * s).toFloat()
                        canvas.drawText(display, x, y + yAdjust, tickLabelPaint)
                    }
                }

                // Majors advance by the rounded minor step times the count, which can differ from
                // tick1: tick1 22 and tick2 4 give a step of 6 and majors every 24.
                major += tick1Total * tick2Total
                if (major > range)
                    break
            }
        }

        // Range
        if (range2 > 0f && value2 > 0f) {
            // s is the band sweep in degrees; the outer edge starts at 150° (value 0) and runs s
            // degrees clockwise.
            val s = value2 / range2 * 240f
            val s2 = arcOffset - 30f + s
            val path = rangePath
            path.rewind()
            path.arcTo(arcBounds, 150f, s)
            // The inner edge runs back from 150 + s to 180 - arcOffset, so the band's start edge
            // lies along the flat bottom instead of a radius; e.g. radius 100, height 150 and
            // spacing 10 give arcOffset asin(50/90) ≈ 33.7°, so the edge ends at 146.3°.
            path.arcTo(innerArcBounds, 180 - arcOffset + s2, -s2)
            path.close()

            canvas.drawPath(path, rangePaint)
        }

        // Message
        val messageX = cx
        // The message baseline sits one text size below a point 0.2 radius above the centre, which
        // leaves the MAX text just above it.
        val messageY = cy - radius * 0.2f
        msg?.let {
            if (it.isNotEmpty())
                canvas.drawText(it, messageX, messageY + msgPaint.textSize, msgPaint)
        }


        // Needle
        if (range > 0f) {
            val pt = pointOnArc(value, range, radius.toFloat())

            if (value3 > 0f) {
                val maxPt = pointOnArc(value3, range, radius.toFloat())
                val maxX = maxPt[0]
                val maxY = maxPt[1]
                // The max marker covers the outer third of the radius, from two thirds of the way
                // out to the rim.
                canvas.drawLine(
                        cx * 1f / 3f + maxX * 2f / 3f, cy * 1f / 3f + maxY * 2f / 3f, maxX, maxY, maxPaint)
                tickLabelPaint.textAlign = Paint.Align.CENTER
                canvas.drawText("MAX: " + StringUtils.formatNumber(value3.toDouble(), fraction), messageX, messageY, tickLabelPaint)
            }

            // The value text baseline is at 97.5% of arcBounds.bottom, which onSizeChanged set to
            // the flat bottom edge.
            canvas.drawText(StringUtils.formatNumber(value.toDouble(), fraction), messageX, rect.bottom * 0.975f, valuePaint)

            canvas.drawLine(cx, cy, pt[0], pt[1], needlePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)

        // Finds the largest radius that fits, since the gauge is 2r wide and r(1 + sin 30°) = 1.5r
        // tall. E.g. 300x300 gives min(200, 150) = 150 and asks for 300x225. If one size is 0 the
        // other alone sets the radius; if both are 0 it is 0.
        val radius = (if (w != 0 && h != 0) {
            val fromH = h / (1.0 + sin(PI / 6f))
            val fromW = w / 2.0
            if (fromH > fromW) fromW else fromH
        } else {
            when {
                w != 0 -> w / 2.0
                h == 0 -> 0.0
                else -> h / (1.0 + sin(PI / 6f))
            }
        }).toInt()
        val parentWidth = radius * 2
        val parentHeight = (radius * (1.0 + sin(PI / 6f))).toInt()

        // AT_MOST caps the preferred size, EXACTLY takes the spec size, and UNSPECIFIED takes the
        // preferred size.
        val result1 = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.AT_MOST -> Math.min(parentWidth, MeasureSpec.getSize(widthMeasureSpec))
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            else -> parentWidth
        }

        val result2 = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> Math.min(parentHeight, MeasureSpec.getSize(heightMeasureSpec))
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> parentHeight
        }
        setMeasuredDimension(result1, result2)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Uses the same fit as onMeasure but on the actual size; left and top then centre the
        // gauge in any spare room.
        val r = (h / (1f + sin(PI / 6f))).coerceAtMost(w/2.0).toInt()
        radius = r

        val sz = r * 2
        val sz2 = (r * (1.0 + sin(PI / 6f))).toInt()
        val left = (w - sz) / 2
        val top = (h - sz2) / 2
        // The shorter side drives every stroke width and derived text size below.
        val width = if (w > h) h else w

        var sweepGradient: SweepGradient

        // The band's inner edge is inset by width/15, rounded, with a minimum of 2px.
        val ticksSpacingT = (width + 7) / 15   // Rounded integer division
        val ticksSpacing = if (ticksSpacingT < 2) 2 else ticksSpacingT

        arcBounds = RectF(left.toFloat(), top.toFloat(), (left + sz).toFloat(), (top + sz).toFloat())
        // The arc runs from 30° back 240° to 150° inside the full circle square; only afterwards
        // is arcBounds.bottom moved up to top + sz2, the flat bottom on which both arc ends lie
        // (sin 30° = 0.5).
        arcPath = Path().apply { arcTo(arcBounds, 180f/6f, -240f).also { arcBounds.bottom = (top + sz2).toFloat() } }
        // The copy is taken before close, so the border path stays an open arc.
        tickPath = Path(arcPath)
        arcPath.close()

        // Border
        tickStrokeWidth = (width / 75f).coerceAtLeast(2f)
        run {
            val m = Matrix()
            val p = sz / 2f
            val cx = left + p
            val cy = top + p
            m.postTranslate(-cx, -cy)
            // Shrinks the border path about the circle centre by (width - stroke/2)/width to pull
            // the stroke inward; width 300 with a stroke of 4 gives 298/300.
            val scaleF = (width - tickStrokeWidth / 2f) / width
            m.postScale(scaleF, scaleF)
            m.postTranslate(cx, cy)

            tickPath.transform(m)
        }
        arcStrokePaint.strokeWidth = tickStrokeWidth

        // Fill
        sweepGradient = SweepGradient(left + sz / 2f, top + sz / 2f, intArrayOf(0xff000000.toInt(), 0xff1c1c1c.toInt(), 0xff000000.toInt()), floatArrayOf(1f / 5f, 1f / 2f, 4f / 5f))
        run {
            val m = Matrix()
            // The local matrix rotates the gradient by -60° about the canvas origin and then
            // shifts it by a third of sz, which moves its centre as well as its start angle.
            m.postRotate(-60f)
            val p = sz / 3f
            m.postTranslate(left + p, top + p)
            sweepGradient.setLocalMatrix(m)

            gaugeFillPaint.shader = sweepGradient
        }

        // Range
        innerArcBounds = RectF((left + ticksSpacing).toFloat(), (top + ticksSpacing).toFloat(), (left + sz - ticksSpacing).toFloat(), (top + sz - ticksSpacing).toFloat())
        // An angle whose sine is the distance from the centre to the flat bottom divided by the
        // inner radius, i.e. where the inner circle crosses the bottom edge; onDraw's band path
        // uses it.
        arcOffset = (Math.asin((sz2 - radius).toDouble() / (radius - ticksSpacing).toDouble()) * 180.0 / PI).toFloat()

        // Needle
        needleStrokeWidth = (width / 30f).coerceAtLeast(2f)
        maxStrokeWidth = (width / 90f).coerceAtLeast(2f)
        needlePaint.strokeWidth = needleStrokeWidth
        maxPaint.strokeWidth = maxStrokeWidth

        // Ticks
        tickPaint.strokeWidth = (width / 60f).coerceAtLeast(2f)
        tickLabelPaint.textSize = if (tickTextSize == 0f) (width / 20f).coerceAtLeast(2f) else tickTextSize

        // Main value display
        valuePaint.typeface = Typeface.MONOSPACE
        valuePaint.textSize = (width / 4f).coerceAtLeast(2f)

        // Message
        msgPaint.textSize = if (msgPaintTextSize == 0f) (width / 12f).coerceAtLeast(2f) else msgPaintTextSize
    }

    /**
     * Value 0 maps to 5π/6 and value == range maps to 13π/6, over the top with y pointing down.
     */
    fun pointOnArc(value: Float, range: Float, distance: Float): FloatArray {
        // E.g. value = range/2 gives 3π/2, straight up, so the result is (cx, cy - distance);
        // values below 0 or above range land past the ends of the arc.
        val angle = (PI * (5f/6f + (value / range) * 4f/3f))
        val rect = arcBounds
        val cx = rect.left + radius
        val cy = rect.top + radius

        val c = cos(angle)
        val s = sin(angle)

        val x = cx + (distance * c).toFloat()
        val y = cy + (distance * s).toFloat()
        return floatArrayOf(x, y)
    }

    fun setMajorTicks(value: Int) {
        // Splits each major interval in two: the minor step is value/2 rounded up, e.g. 25 gives a
        // step of 13 and majors every 26.
        if (tick1 != value || tick2 != 2) {
            tick1 = value
            tick2 = 2
            if (!dontAutoInvalidate) invalidate()
        }
    }
}
