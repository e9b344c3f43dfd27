/*
 * Runs as a Kotlin coroutine lambda: create copies the captured values into a fresh instance, and
 * invoke runs that copy's invokeSuspend at once. The graph's first series is taken out of the view
 * and refilled from the samples, reusing DataPoint objects where it can. It is then padded with
 * zero points to span five minutes, given unit-converted bounds and axis limits, and added back.
 * Finally the view's time range and touch line follow the newest sample.
 */
package app.dashboard;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;


import app.records.Record;
import app.ui3.DataPoint;
import app.ui3.GraphSeries;

import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.ui.ActGauges;
import com.pelderex.vespasnoop.widgets.GraphView;


import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import androidx.collection.SparseArrayCompat;


/**
 * Coroutine body that rebuilds one sensor's graph series from sessionSamples and resets the
 * graph's time window.
 */
public final class GraphRefreshJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GraphView $view;
    public final ActGauges $gauges;
    public final int $sensorType;
    public final Record $scaleX;
    public final RecBikeLite $latestBike;
    public final double $lowerBound;
    public final double $upperBound;

    public GraphRefreshJob(GraphView graphView, ActGauges actGauges, int sensorType, Record scaleX, RecBikeLite latestBike, double lowerBound, double upperBound, Continuation continuation) {
        super(2, continuation);
        this.$view = graphView;
        this.$gauges = actGauges;
        this.$sensorType = sensorType;
        this.$scaleX = scaleX;
        this.$latestBike = latestBike;
        this.$lowerBound = lowerBound;
        this.$upperBound = upperBound;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        GraphView graphView = this.$view;
        ActGauges actGauges = this.$gauges;
        return new GraphRefreshJob(graphView, actGauges, this.$sensorType, this.$scaleX, this.$latestBike, this.$lowerBound, this.$upperBound, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GraphRefreshJob) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        GraphView graphView = this.$view;
        GraphSeries graphSeries;
        // With no existing series a new empty one is created; otherwise the first set is removed
        // here and handed back to addSet after the rebuild.
        if (graphView.getSets().isEmpty()) {
            int color = -2269184;
            graphSeries = new GraphSeries(this.$gauges, new ArrayList<>(), color, 8);
        } else {
            graphSeries = (GraphSeries) graphView.getSets().remove(0);
        }
        // Whether the touch line lay within the old series' x range decides later whether it is
        // left in place.
        boolean touchInside = (graphView.getTouchLine() >= graphSeries.minX) && graphView.getTouchLine() < graphSeries.maxX;
        List points = graphSeries.points;
        // Only an ArrayList is rewritten in place. Any other list, including a subList view left
        // by an earlier trim, is replaced by a new ArrayList sized to the sample count.
        if (!(points instanceof ArrayList)) {
            points = new ArrayList(this.$gauges.sessionSamples.size());
        }
        int size = this.$gauges.sessionSamples.size();
        int count = 0;
        int index = 0;
        for (int i = 0; i < size; i++) {
            GaugeSample gaugeSample = (GaugeSample) this.$gauges.sessionSamples.get(i);
            SparseArrayCompat values = gaugeSample.values;
            int sensorType = this.$sensorType;
            // reuse the previous index when the samples share the same layout
            if (index < 0 || index >= values.size() || values.keyAt(index) != sensorType) {
                index = values.indexOfKey(sensorType);
            }
            // Samples without this sensor's key are skipped, so count can end below the sample
            // count.
            if (index >= 0) {
                double dDoubleValue = ((Number) values.valueAt(index)).doubleValue();
                float fConvertUnits = (float) ((Record) this.$scaleX).convertUnits(dDoubleValue);
                RecBikeLite recBikeLite = gaugeSample.bike;
                // Existing DataPoints are overwritten in order and only missing ones are
                // allocated, so repeated refreshes allocate only when the series grows.
                if (count < points.size()) {
                    DataPoint dataPoint = (DataPoint) points.get(count);
                    dataPoint.timestamp = recBikeLite.timestamp;
                    dataPoint.value = fConvertUnits;
                } else {
                    points.add(new DataPoint(recBikeLite.timestamp, fConvertUnits));
                }
                count++;
            }
        }
        // pad the start with zero points so the graph covers the full five minute window
        if (count <= 1 || ((RecBikeLite) this.$latestBike).timestamp - ((DataPoint) points.get(0)).timestamp < 285000.0d) {
            if (count >= 1) {
                points.add(0, new DataPoint(((DataPoint) points.get(0)).timestamp - 1, 0.0f));
                count++;
            }
            points.add(0, new DataPoint(((RecBikeLite) this.$latestBike).timestamp - 300001, 0.0f));
            count++;
        }
        // Leftover points from a longer earlier series are cut off here.
        if (count < points.size()) {
            points = points.subList(0, count);
        }
        graphSeries.points = points;
        double lowerBound = this.$lowerBound;
        // The comparison reduces to lowerBound == Double.MAX_VALUE, which yields a dataMin of 0
        // instead of a converted value.
        graphSeries.dataMin = ((lowerBound > Double.MAX_VALUE ? 1 : (lowerBound == Double.MAX_VALUE ? 0 : -1)) == 0 ? 0.0f : (float) ((Record) this.$scaleX).convertUnits(lowerBound));
        graphSeries.dataMax = (float) ((Record) this.$scaleX).convertUnits(this.$upperBound);
        graphSeries.updateTimeBounds();
        Record scale = (Record) this.$scaleX;
        // With zero offset and threshold, the axis widens the series' own limits to include both
        // converted bounds. Otherwise the limits come from adjustForUnits of offset/minValue and
        // threshold/maxValue, widened by the bounds.
        if (scale.offset == 0.0d && scale.threshold == 0.0d) {
            float currentMin = graphSeries.points.isEmpty() ? Float.MAX_VALUE : graphSeries.axisMin;
            float currentMax = graphSeries.points.isEmpty() ? 1.0f : graphSeries.axisMax;
            float fMin = Math.min(currentMin, (float) ((Record) this.$scaleX).convertUnits(this.$lowerBound));
            float fMax = Math.max(currentMax, (float) ((Record) this.$scaleX).convertUnits(this.$upperBound));
            if (fMin == Float.MAX_VALUE) {
                fMin = 0.0f;
            }
            graphSeries.axisMin = fMin;
            graphSeries.axisMax = fMax;
        } else {
            graphSeries.axisMin = ((lowerBound > Double.MAX_VALUE ? 1 : (lowerBound == Double.MAX_VALUE ? 0 : -1)) == 0 ? 0.0f : (float) Math.min(scale.adjustForUnits(scale.offset, scale.minValue), ((Record) this.$scaleX).convertUnits(lowerBound)));
            Record record = (Record) this.$scaleX;
            graphSeries.axisMax = (float) Math.max(record.adjustForUnits(record.threshold, record.maxValue), ((Record) this.$scaleX).convertUnits(this.$upperBound));
        }
        // One decimal is shown unless the scale value is exactly ±1.
        graphSeries.decimals = 1 ^ (Math.abs(((Record) this.$scaleX).value) == 1.0d ? 1 : 0);
        graphView.setMsg(((Record) this.$scaleX).formatCode());
        graphView.addSet(graphSeries);
        if (!this.$gauges.sessionSamples.isEmpty()) {
            long lastTimestamp = ((GaugeSample) CollectionsKt.last(this.$gauges.sessionSamples)).bike.timestamp;
            // The window starts at the earlier of the first sample and five minutes before the
            // last, so it is at least five minutes wide; samples from 1,100,000 to 1,200,000 give
            // 900,000 to 1,200,000.
            graphView.setTimeRange(Math.min(((GaugeSample) CollectionsKt.first(this.$gauges.sessionSamples)).bike.timestamp, lastTimestamp - 300000), lastTimestamp);
            graphView.setTimeViewRange(graphView.getTimeMin(), graphView.getTimeMax());
        }
        // The touch line stays put only if it was inside the old series and is still inside the
        // new one; otherwise it jumps to maxX.
        if (!touchInside || graphView.getTouchLine() < graphSeries.minX || graphView.getTouchLine() >= graphSeries.maxX) {
            graphView.setTouch(graphSeries.maxX);
        }
        return Unit.INSTANCE;
    }
}
