/*
 * Draws a horizontal level bar: a background fill, a filled section proportional to value, a
 * border inset inside the bounds, and tick marks at every eighth of the width. Each styling
 * property redraws when it changes unless dontAutoInvalidate is set, which lets a caller change
 * several of them and invalidate once. A single paint is reused and recoloured for each layer.
 */
package com.pelderex.vespasnoop.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class BarView(context: Context, attrs: AttributeSet) : View(context, attrs, 0) {

    // Configurable attributes
    var value: Float = -0.5f; set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var signed: Boolean = true; set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var borderThickness = 1f; set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var borderColour = 0x40000000; set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var barColour = 0xd000b000.toInt(); set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    var backgroundColour = 0x40404040; set(v) { if (v != field) { field = v; if (!dontAutoInvalidate) invalidate() } }
    /**
     * When true, the setters above only store the new value; the caller must call invalidate
     * itself.
     */
    var dontAutoInvalidate = false

    // Cached
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        val w = width
        val h = height

        // Background
        val paint = fillPaint

        paint.color = backgroundColour
        canvas.drawRect(0f, 0f, w.toFloat(), h.toFloat(), paint)

        // Active section
        paint.color = barColour
        // Signed bars grow from the centre by value times half the width, so -1..1 spans the view;
        // unsigned bars grow from the left edge, with 0..1 spanning it. E.g. width 200, signed,
        // value -0.5: the rectangle runs between x 100 and x 50.
        val offset = if (signed) w / 2f else 0f
        val length = if (signed) w / 2f else w.toFloat()
        canvas.drawRect(offset, 0f, offset + value * length, h.toFloat(), paint)

        // Border
        paint.color = borderColour
        paint.strokeWidth = borderThickness
        // Each border line sits half a stroke in from its edge, so the whole stroke stays inside
        // the view.
        canvas.drawLine(0f, borderThickness/2f, w.toFloat(), borderThickness/2f, paint)
        canvas.drawLine(0f, h.toFloat() - borderThickness/2f, w.toFloat(), h.toFloat() - borderThickness/2f, paint)
        canvas.drawLine(borderThickness/2f, 0f, borderThickness/2f, h.toFloat(), paint)
        canvas.drawLine(w.toFloat() - borderThickness/2f, 0f, w.toFloat() - borderThickness/2f, h.toFloat(), paint)

        // Eighths
        // 1
        canvas.drawLine(w * 0.125f, h * 0.666f, w * 0.125f, h.toFloat(), paint)
        // 2
        canvas.drawLine(w * 0.25f, h * 0.333f, w * 0.25f, h.toFloat(), paint)
        // 3
        canvas.drawLine(w * 0.375f, h * 0.666f, w * 0.375f, h.toFloat(), paint)
        // 4
        canvas.drawLine(w * 0.5f, 0f, w * 0.5f, h.toFloat(), paint)
        // 5
        canvas.drawLine(w * 0.625f, h * 0.666f, w * 0.625f, h.toFloat(), paint)
        // 6
        canvas.drawLine(w * 0.75f, h * 0.333f, w * 0.75f, h.toFloat(), paint)
        // 7
        canvas.drawLine(w * 0.875f, h * 0.666f, w * 0.875f, h.toFloat(), paint)
    }

    init {
        // Sets the default border to 1.5dp; the eighth marks share this thickness and the border
        // colour because they are drawn with the same paint settings.
        borderThickness = 1.5f * context.resources.displayMetrics.density
    }
}
