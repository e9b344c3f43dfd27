/*
 * Holds one graph line: its DataPoint list, a Paint, and bounds derived from the points.
 * updateValueBounds scans the values for dataMin and dataMax, then widens them into axisMin and
 * axisMax so the axis includes zero. updateTimeBounds takes minX and maxX from the first and last
 * point. The constructor runs both. setTimeRange and clearRange set bounds without reading the
 * points, so after the points change the update methods must run again.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

public final class GraphSeries {

    public boolean autoScale;
    public boolean visible;
    public Integer colorOverride;
    public List<DataPoint> points;
    public final Paint paint;
    public float axisMin;
    public float axisMax;
    public float dataMin;
    public float dataMax;
    public long minX;
    public long maxX;
    public int order;
    /** Decimals of the axis and touch labels. */
    public int decimals;
    /** The values are durations in ms: labels show them as times. */
    public boolean timeAxis;
    /** Labels its value axis; GraphView labels at most two axes. */
    public boolean showAxis = true;

    // Flag bit 2 selects an empty point list, bit 4 the default color.
    public GraphSeries(Context context, ArrayList<DataPoint> points, int color, int flags) {
        // Placeholders only; updateValueBounds in this constructor overwrites all four.
        this.axisMin = Float.MAX_VALUE;
        this.axisMax = Float.MIN_VALUE;
        this.dataMin = Float.MAX_VALUE;
        this.dataMax = Float.MIN_VALUE;
        this.minX = Long.MAX_VALUE;
        this.autoScale = true;
        this.visible = false;
        // With bit 2 set, the passed list is ignored and a fresh empty one is used.
        this.points = (flags & 2) != 0 ? new ArrayList<>() : points;
        if ((flags & 4) != 0) {
            color = Color.BLACK;
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The stroke is half the display density but at least 1
        // px: density 3.0 gives 1.5 px and density 1.5 gives 1.0 px.
        this.paint = new Paint(1);
        this.paint.setColor(color);
        this.paint.setStrokeWidth(Math.max(1.0F, 0.5F * context.getResources().getDisplayMetrics().density));
        updateValueBounds();
        updateTimeBounds();
    }

    public final void updateValueBounds() {
        this.dataMin = Float.MAX_VALUE;
        // Starting at -Float.MAX_VALUE lets any value replace it. An empty list leaves both
        // sentinels in place, and they become 0 below.
        this.dataMax = -Float.MAX_VALUE;
        for (DataPoint point : this.points) {
            this.dataMin = Math.min(this.dataMin, point.value);
            this.dataMax = Math.max(this.dataMax, point.value);
        }
        if (this.dataMin == Float.MAX_VALUE) {
            this.dataMin = 0.0F;
        }
        if (this.dataMax == -Float.MAX_VALUE) {
            this.dataMax = 0.0F;
        }
        // Values 5..20 give an axis of 0..20, while values -3..7 keep -3..7.
        this.axisMin = Math.min(this.dataMin, 0.0F);
        this.axisMax = Math.max(dataMax, 0.0F);
    }

    public final void updateTimeBounds() {
        this.minX = Long.MAX_VALUE;
        this.maxX = 0;
        // Only the first and last timestamps are read, so the list must be sorted ascending; an
        // empty list yields 0..0.
        if (!this.points.isEmpty()) {
            this.minX = this.points.get(0).timestamp;
            this.maxX = this.points.get(this.points.size() - 1).timestamp;
        }
        if (this.minX == Long.MAX_VALUE) {
            this.minX = 0;
        }
        // Only a last point earlier than the first is caught; disorder between them passes.
        if (!(maxX >= minX)) {
            throw new AssertionError("graph points not in order");
        }
    }

    /**
     * Takes both bounds from the pair's Number values without checking their order.
     */
    public final void setTimeRange(kotlin.Pair range) {
        this.minX = ((Number) range.getFirst()).longValue();
        this.maxX = ((Number) range.getSecond()).longValue();
    }

    /** Forgets the value range: no data yet, so the range is empty at zero, as updateValueBounds leaves it. */
    public final void clearRange() {
        this.dataMin = 0.0F;
        this.dataMax = 0.0F;
        this.axisMin = 0.0F;
        this.axisMax = 0.0F;
    }
}
