/*
 * Renders a small moving map on each draw, using the hosting ActVideoOverlay's trip points and the
 * current segment and progress held in labelOverlay. onDraw picks a window of points around the
 * previous point. It projects them with Mercator so the interpolated current position sits at the
 * view centre. The part ahead of that position is stroked in one colour and the part behind it as
 * an outlined line. Segment bearings are blended into a heading for an arrow, and a border frame
 * is drawn last, even when the point list is empty.
 */
package com.pelderex.vespasnoop.ui.video

import com.pelderex.vespasnoop.repos.entities.GeoPoint
import geo.GeoUtils
import app.video.overlay.MapLabelOverlay
import app.trips.TripViewModel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Draws the trip track around the current position, split into the ridden and
 * not yet ridden parts, plus a small arrow in the direction of travel.
 */
@SuppressLint("NewApi")
class MapView : View {

    /**
     * Must be assigned before anything is drawn; while it is null, onDraw returns at once without
     * even drawing the frame.
     */
    @JvmField var labelOverlay: MapLabelOverlay? = null
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var latCurrent = 0.0
    private var lonOrigin = 0.0
    private var mercatorYStart = 0.0
    val colorRidden = 0xff0000a0.toInt()
    val colorRiddenBorder = 0xff00ffff.toInt()
    val colorNotRidden = 0xff00ffff.toInt()
    val colorArrow = 0xff0000a0.toInt()
    val colorArrowBorder = 0xffffffff.toInt()
    val colorFrame = 0x80b0b0b0.toInt()
    /**
     * Degrees of longitude spanned by the view width; the vertical scale uses the same value
     * against the view height.
     */
    private val scaleFactor = 0.01
    private val pi = Math.PI
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val trackPath = Path()
    private val arrowPath = Path()
    private var frameLines: FloatArray? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn unless the context is an ActVideoOverlay, which supplies both the
        // points and the mapPre and mapPost settings.
        val act: ActVideoOverlay = context as? ActVideoOverlay ?: return
        val overlay: MapLabelOverlay = labelOverlay ?: return
        val tripViewModel: TripViewModel = act.tripHolder
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
        val strokeScale: Float = 2f * 0.01f * Math.min(viewWidth, viewHeight)

        val points: List<GeoPoint?> = tripViewModel.points
        if (!points.isEmpty()) {
            val ptPrev: GeoPoint? = overlay.previousPoint
            val ptNext: GeoPoint? = overlay.nextPoint
            // Walks back while a point's id is within mapPre * 1000 of the previous point's id, so
            // nStart lands on the first point at or past that limit, or at 0. The forward walk
            // below does the same with mapPost. previousPoint and nextPoint must be non-null
            // whenever points exist, since the !! operators throw otherwise.
            var nStart: Int = overlay.previousIndex
            while (nStart > 0 && ptPrev!!.id - points[nStart]!!.id < act.settings.mapPre * 1000L) {
                nStart--
            }
            var nEnd: Int = overlay.previousIndex
            while (nEnd < points.size - 1 && points[nEnd]!!.id - ptPrev!!.id < act.settings.mapPost * 1000L) {
                nEnd++
            }
            // routeProgress runs from 0 at ptPrev to 1 at ptNext, and the interpolated position
            // becomes the map centre.
            latCurrent = ptPrev!!.latitude + (ptNext!!.latitude - ptPrev.latitude) * overlay.routeProgress
            lonOrigin = ptPrev.longitude + (ptNext.longitude - ptPrev.longitude) * overlay.routeProgress
            mercatorYStart = Math.log(Math.tan(pi * latCurrent / 180.0 / 2.0 + pi / 4.0))
            // This projects the centre itself. The longitude term cancels to give viewWidth / 2,
            // and the Mercator term equals mercatorYStart to give viewHeight / 2, so in a 400 by
            // 300 view the arrow sits at 200, 150.
            val pX: Double = (lonOrigin - lonOrigin + scaleFactor / 2.0) * viewWidth / scaleFactor
            val pY: Double = viewHeight / 2.0 - (Math.log(Math.tan(pi * latCurrent / 360.0 + pi / 4)) - mercatorYStart) / (2 * pi) * viewHeight * (360.0 / scaleFactor)
            val arrowOriginX = pX.toFloat()
            val arrowOriginY = pY.toFloat()

            // Draw unridden section first
            trackPath.reset()
            // Walk backwards from the last future point to the first past point
            for (n in nEnd downTo nStart) {
                // x is the point's longitude offset from the centre, scaled so 0.01 degrees spans
                // the width. y is its Mercator offset, negated because screen y grows downward.
                var pointX: Double = (points[n]!!.longitude - lonOrigin + scaleFactor / 2.0) * viewWidth / scaleFactor
                var pointY: Double = viewHeight / 2.0 - (Math.log(Math.tan(pi * points[n]!!.latitude / 360.0 + pi / 4)) - mercatorYStart) / (2 * pi) * viewHeight * (360.0 / scaleFactor)
                if (n == nEnd) {
                    trackPath.moveTo(pointX.toFloat(), pointY.toFloat())
                } else {
                    trackPath.lineTo(pointX.toFloat(), pointY.toFloat())
                }
                // At the interpolated 'current' position, finish the unridden part
                // with a line to it and start the ridden part from there.
                if (n == overlay.nextIndex) {
                    trackPath.lineTo(arrowOriginX, arrowOriginY)
                    paint.color = colorNotRidden
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = strokeScale.coerceAtLeast(2f)
                    canvas.drawPath(trackPath, paint)
                    trackPath.reset()
                    trackPath.moveTo(arrowOriginX, arrowOriginY)
                }
                if (n == nStart) {
                    break
                }
            }

            // Base colour
            paint.color = colorRiddenBorder
            paint.style = Paint.Style.STROKE
            // The ridden part is stroked twice, first wider in the border colour and then narrower
            // on top, which leaves an outline on each side.
            paint.strokeWidth = (strokeScale * 1.25f).coerceAtLeast(3f)
            canvas.drawPath(trackPath, paint)

            // Inside
            paint.color = colorRidden
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = (strokeScale * 0.8f).coerceAtLeast(2f)
            canvas.drawPath(trackPath, paint)

            // Find direction of track in degrees
            val results: DoubleArray = DoubleArray(3)
            GeoUtils.computeDistanceAndBearing(ptPrev.latitude, ptPrev.longitude, ptNext.latitude, ptNext.longitude, results)
            var headingCurrent = results[2].toFloat()
            var headingPrev = headingCurrent
            var headingNext = headingCurrent

            // Blend the previous and current bearings in the first half of the segment,
            // and the current and next bearings in the second half.
            if (overlay.previousIndex > 0) {
                var prePrev: Int = overlay.previousIndex - 1
                // Skip back over points at the same position as the previous point
                var flatStart: Int = prePrev
                while (flatStart > 0 && ptPrev.latitude == points[flatStart]!!.latitude && ptPrev.longitude == points[flatStart]!!.longitude) {
                    flatStart--
                }
                // When the point before ptPrev shares its position, the walk above moves back to
                // the first point that differs. That point replaces prePrev only within 60000 id
                // units, so the previous heading comes from a real change of position.
                if (flatStart != prePrev && points[prePrev]!!.id - points[flatStart]!!.id < 60000L) { // Must be within 1 min
                    prePrev = flatStart
                }
                GeoUtils.computeDistanceAndBearing(points[prePrev]!!.latitude, points[prePrev]!!.longitude, ptPrev.latitude, ptPrev.longitude, results)
                headingPrev = results[2].toFloat()
            }
            if (overlay.nextIndex < points.size - 1) {
                var nextNext: Int = overlay.nextIndex + 1
                // Skip forward over points at the same position as the next point
                var flatEnd: Int = nextNext
                while (flatEnd < points.size - 1 && ptNext.latitude == points[flatEnd]!!.latitude && ptNext.longitude == points[flatEnd]!!.longitude) {
                    flatEnd++
                }
                if (flatEnd != nextNext && points[flatEnd]!!.id - points[nextNext]!!.id < 60000L) { // Must be within 1 min
                    nextNext = flatEnd
                }
                GeoUtils.computeDistanceAndBearing(ptNext.latitude, ptNext.longitude, points[nextNext]!!.latitude, points[nextNext]!!.longitude, results)
                headingNext = results[2].toFloat()
            }

            // Interpolate the heading, handling the wrap-around at +-180 degrees
            val heading: Float
            // The weights always sum to one. At progress 0 the heading is half previous and half
            // current, at 0.5 it is fully current, and at 1 it is half current and half next, so
            // the arrow turns smoothly across each point. Example: previous 170 and current -170
            // differ by 340, so current becomes 190 and progress 0 gives 180 instead of 0.
            if (overlay.routeProgress < 0.5f) {
                if (Math.signum(headingPrev) != Math.signum(headingCurrent) && Math.abs(headingCurrent - headingPrev) > 180f) {
                    if (headingPrev < 0) {
                        headingPrev += 360f
                    } else {
                        headingCurrent += 360f
                    }
                }
                heading = (0.5f - overlay.routeProgress) * headingPrev + (overlay.routeProgress + 0.5f) * headingCurrent
            } else {
                if (Math.signum(headingCurrent) != Math.signum(headingNext) && Math.abs(headingNext - headingCurrent) > 180f) {
                    if (headingCurrent < 0) {
                        headingCurrent += 360f
                    } else {
                        headingNext += 360f
                    }
                }
                heading = (overlay.routeProgress - 0.5f) * headingNext + (1.0f - overlay.routeProgress + 0.5f) * headingCurrent
            }
            val arrowSizeFactor = 1f
            val arrX = strokeScale * 2.75f * arrowSizeFactor
            val arrY = strokeScale * 2.75f * arrowSizeFactor
            val updateMat = Matrix()
            // The arrow is built pointing up, with its tip at -arrY, then rotated by heading about
            // its own origin and moved to the centre. So heading 0 points up and 90 points right.
            updateMat.setRotate(heading, 0f, 0f)
            updateMat.postTranslate(arrowOriginX, arrowOriginY)
            arrowPath.reset()
            arrowPath.moveTo(0f, 0f - arrY)
            arrowPath.lineTo(arrX * 0.8f, arrY)
            arrowPath.lineTo(0f, arrY * 0.75f)
            arrowPath.lineTo(0f - arrX * 0.8f, arrY)
            arrowPath.lineTo(0f, 0f - arrY)
            arrowPath.transform(updateMat)
            paint.color = colorArrow
            paint.style = Paint.Style.FILL
            canvas.drawPath(arrowPath, paint)
            paint.color = colorArrowBorder
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = (strokeScale * 0.7f).coerceAtLeast(1f)
            canvas.drawPath(arrowPath, paint)
        }

        // Allocate the frame line array only once
        val lines: FloatArray = frameLines ?: FloatArray(8 * 4)
        frameLines = lines

        // Box frame
        lines[0] = 0f
        lines[1] = 0f
        lines[2] = viewWidth - 1f
        lines[3] = 0f
        lines[4] = viewWidth - 1f
        lines[5] = 0f
        lines[6] = viewWidth - 1f
        lines[7] = viewHeight - 1f
        lines[8] = viewWidth - 1f
        lines[9] = viewHeight - 1f
        lines[10] = 0f
        lines[11] = viewHeight - 1f
        lines[12] = 0f
        lines[13] = viewHeight - 1f
        lines[14] = 0f
        lines[15] = 0f
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = (strokeScale * 0.5f).coerceAtLeast(1f)
        paint.color = colorFrame // Semi-transparent
        canvas.drawLines(lines, 0, 4 * 4, paint)
    }
}
