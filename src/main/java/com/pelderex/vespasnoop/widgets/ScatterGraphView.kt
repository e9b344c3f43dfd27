/*
 * Draws a scatter plot of TagGroup series: white margins, a tinted plot area, grid lines, two
 * axes, the points in range, a legend of labelled series, and range labels. Callers set minX,
 * maxX, maxY and the two steps directly; the y axis always starts at 0. addSeries merges new
 * series in and replaces any that share a tag, and invalidate may be called from any thread.
 * onSizeChanged sets the label size and the left and bottom margins that onDraw uses.
 */
package com.pelderex.vespasnoop.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.os.Build
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import app.ui3.TagGroup
import app.util.StringUtils

class ScatterGraphView : View {
  /**
   * Drawn in list order, so later series paint over earlier ones, and legend rows follow the same
   * order.
   */
  @JvmField val series = ArrayList<TagGroup>()
  @JvmField var leftover: Any? = ArrayList<Any>()
  private val backgroundPaint = Paint()
  private val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  /**
   * Scratch buffer of x,y pairs shared by every series; it grows to fit the largest series and
   * never shrinks.
   */
  private var pointBuffer = FloatArray(0)
  @JvmField var maxX = 0f
  @JvmField var xStep = 0f
  @JvmField var title: String? = null
  private val density = resources.displayMetrics.density
  private val rightMargin = 12f * density
  private val topMargin = 16f * density
  /**
   * leftMargin and bottomMargin are reset in onSizeChanged to fit the label text; these values
   * hold only until the first size change.
   */
  private var leftMargin = 12f * density
  @JvmField var maxY = 0f
  @JvmField var minX = 0f
  private var bottomMargin = 10f * density
  @JvmField var yStep = 0f

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    background = null
    backgroundPaint.color = Color.WHITE
    axisPaint.color = -0x7f7f80
    axisPaint.strokeWidth = 1f * density
    gridPaint.strokeWidth = axisPaint.strokeWidth
    // Dashed grid lines are used only from API 28; older versions get a plain translucent line.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      gridPaint.color = -0x555556
      gridPaint.pathEffect = DashPathEffect(floatArrayOf(1f * density, 6f * density), 0f)
    } else {
      gridPaint.color = 0x30AAAAAA
    }
  }

  fun addSeries(series: Array<TagGroup>, showOldestFirst: Boolean, postInvalidate: Boolean = true) {
    val newItems: List<TagGroup> =
      if (!showOldestFirst) {
        series.toList()
      } else if (series.isEmpty()) {
        emptyList()
      } else {
        // With showOldestFirst each item is inserted at index 0, so reversing first keeps the
        // input order: [a,b,c] is added as c, b, a and ends up as a, b, c ahead of the older
        // series.
        series.toMutableList().also { it.reverse() }
      }

    for (newSeries in newItems) {
      val newLabel = newSeries.tag
      // A series with a null or empty tag never replaces anything. One with a tag removes every
      // existing series with that tag, including one added earlier in this same call.
      if (!newLabel.isNullOrEmpty()) {
        this.series.removeAll { it.tag == newLabel }
        // This redraw happens even when postInvalidate is false.
        invalidate()
      }
      if (showOldestFirst) {
        this.series.add(0, newSeries)
      } else {
        this.series.add(newSeries)
      }
    }
    if (postInvalidate) {
      invalidate()
    }
  }

  final override fun invalidate() {
    // Off the main thread the request goes through postInvalidate, so it still reaches the UI
    // thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      super.invalidate()
    } else {
      postInvalidate()
    }
  }

  final override fun onDraw(canvas: Canvas) {
    val width = width
    val height = height
    // Pixels per data unit across the plot area; y is scaled from a fixed lower bound of 0.
    val xScale = (width - leftMargin - rightMargin) / (maxX - minX)
    val yScale = (height - topMargin - bottomMargin) / (maxY - 0f)

    with(backgroundPaint) {
      color = Color.WHITE

      // Four white strips fill the margins around the plot area, and then the plot area is filled
      // with its own colour.
      canvas.drawRect(0f, 0f, width.toFloat(), topMargin, this)
      canvas.drawRect(0f, height - bottomMargin, width.toFloat(), height.toFloat(), this)
      canvas.drawRect(0f, topMargin, leftMargin, height - bottomMargin + 1f, this)
      canvas.drawRect(width - rightMargin - 1f, topMargin, width.toFloat(), height - bottomMargin + 1f, this)

      color = -0x70708
      canvas.drawRect(leftMargin, topMargin, width - rightMargin, height - bottomMargin, this)
    }
    if (xStep > 0f) {
      // Grid lines sit at minX + k·xStep strictly inside the range, skipping minX, where the axis
      // is drawn. With minX 0, maxX 10 and xStep 2.5 the lines fall at 2.5, 5 and 7.5, since 10
      // fails x < maxX.
      var x = minX
      while (x < maxX) {
        if (x != minX) {
          val xPos = (x - minX) * xScale + leftMargin
          canvas.drawLine(xPos, topMargin, xPos, height - bottomMargin, gridPaint)
        }
        x += xStep
      }
    }
    if (yStep > 0f) {
      var y = 0f
      while (y < maxY) {
        if (y != 0f) {
          val yPos = height - bottomMargin - (y - 0f) * yScale
          canvas.drawLine(leftMargin, yPos, width - rightMargin, yPos, gridPaint)
        }
        y += yStep
      }
    }
    canvas.drawLine(leftMargin, height - bottomMargin, width - rightMargin, height - bottomMargin, axisPaint)
    canvas.drawLine(leftMargin, topMargin, leftMargin, height - bottomMargin, axisPaint)
    val textSize = labelPaint.textSize
    val dotPadding = leftMargin / 4
    var legendIndex = 0
    val legendX = leftMargin + dotPadding
    labelPaint.textAlign = Paint.Align.LEFT
    series.forEach { s ->
      if (s.items.isEmpty()) {
        return@forEach
      }
      if (pointBuffer.size < s.items.size * 2) {
        pointBuffer = FloatArray(s.items.size * 2)
      }
      var i = 0
      // Points outside [minX, maxX] × [0, maxY] are left out instead of being clipped.
      val onView = s.items.filter { p ->
        (minX <= p.x && p.x <= maxX) &&
            (0f <= p.y && p.y <= maxY)
      }
      for (point in onView) {
        pointBuffer[i] = leftMargin + (point.x - minX) * xScale
        pointBuffer[i + 1] = height - bottomMargin - (point.y - 0f) * yScale
        i += 2
      }
      // i counts floats, two per point, so only this series' points are drawn even when the buffer
      // still holds values from a larger series.
      canvas.drawPoints(pointBuffer, 0, i, s.paint)
      val label = s.label
      if (!label.isNullOrEmpty()) {
        // Legend row n sits n·(textSize + dotPadding) below the first; only series with a label
        // take a row.
        val legendY = topMargin + dotPadding + legendIndex * (textSize + dotPadding)
        val color = s.paint.color
        // The swatch is drawn with alpha forced to opaque, so a translucent series still shows a
        // solid square; the colour is restored because the same Paint draws the points.
        s.paint.color = color or 0xFF000000.toInt()
        canvas.drawRect(legendX, legendY, legendX + textSize, legendY + textSize, s.paint)
        s.paint.color = color
        canvas.drawText(label, legendX + textSize + dotPadding, legendY + textSize - density * 2, labelPaint)
        legendIndex++
      }
    }
    val bottomLabelY = height - bottomMargin + labelPaint.textSize - density * 2
    // The minX label is drawn only when minX is above 0; the maxX label is always drawn,
    // right-aligned to the plot's right edge.
    if (minX > 0f) {
      labelPaint.textAlign = Paint.Align.LEFT
      canvas.drawText(Math.round(minX).toString(), leftMargin, bottomLabelY, labelPaint)
    }
    labelPaint.textAlign = Paint.Align.RIGHT
    canvas.drawText(Math.round(maxX).toString(), width - rightMargin, bottomLabelY, labelPaint)
    canvas.save()
    // Rotating by -90° about the point just left of the y axis top makes maxY read upward, with
    // its end at the top of the plot.
    canvas.rotate(-90f, leftMargin - density * 2, topMargin)
    labelPaint.textAlign = Paint.Align.RIGHT
    canvas.drawText(Math.round(maxY).toString(), leftMargin - density * 2, topMargin, labelPaint)
    canvas.restore()
    val titleText = title
    if (!titleText.isNullOrEmpty()) {
      labelPaint.textAlign = Paint.Align.CENTER
      canvas.drawText(titleText, width / 2f, topMargin - density * 1, labelPaint)
    }
    // leftover must be a Collection here; when series exist and leftover holds any element,
    // drawing throws the exception built by StringUtils.unexpectedElement.
    if (series.isNotEmpty() && !(leftover as Collection<*>).isEmpty()) {
      val iterator = (leftover as Collection<*>).iterator()
      if (iterator.hasNext()) {
        throw StringUtils.unexpectedElement(iterator)
      }
    }
  }

  final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    with(labelPaint) {
      color = Color.BLACK
      // Labels take the smaller of 14dp and a twelfth of the width. At density 2 and w 240 that is
      // min(28, 20) = 20px, which makes both margins 6 + 20 = 26px.
      textSize = min(14f * density, w / 12f)
      textAlign = Paint.Align.CENTER
      bottomMargin = 3f * density + textSize
      leftMargin = 3f * density + textSize
    }
  }

  companion object {
    /**
     * addSeries as the Java callers reach it, with a mask of the arguments left at their default:
     * bit 2 leaves showOldestFirst at false, bit 4 leaves postInvalidate at true; without bit 4
     * the caller redraws itself (postInvalidate false).
     */
    @JvmStatic
    fun addSeriesWithFlags(view: ScatterGraphView, series: Array<TagGroup>, defaults: Int) {
      view.addSeries(series, false, (defaults and 4) != 0)
    }

    /** The same call under the name the scatter dialog's loader uses. */
    @JvmStatic
    fun setSeries(view: ScatterGraphView, series: Array<TagGroup>, defaults: Int) {
      addSeriesWithFlags(view, series, defaults)
    }
  }
}
