/*
 * Fills a scatter graph, prepared by ScatterDialogBuilder, with two point series: the x list
 * unlabelled and the y list labelled "Stable". It then clears the trip's status dialog. Each
 * series is a single TagGroup whose colour combines a fixed base with a value that ColorUtils
 * derives from the point count.
 */
package app.metrics;

import app.ui3.TagGroup;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.ScatterGraphView;

import java.util.ArrayList;

/**
 * Adds both point series to the scatter graph and clears the status.
 */
public final class ScatterDataLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ScatterGraphView graph;
    public final ActTrip trip;
    public final ArrayList xValues;
    public final ArrayList yValues;
    public ScatterDataLoader(ScatterGraphView graph, ActTrip trip, ArrayList xValues, ArrayList yValues, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.graph = graph;
        this.trip = trip;
        this.xValues = xValues;
        this.yValues = yValues;
    }
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ScatterDataLoader(this.graph, this.trip, this.xValues, this.yValues, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        ScatterDataLoader task = (ScatterDataLoader) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);

        TagGroup[] items = new TagGroup[1];
        // The x list's size goes to countToAlpha and the result is OR-ed with the base 0xb0b0b0,
        // so the series colour depends on how many x points there are.
        int colour = ((ColorUtils.countToAlpha(this.xValues.size()) | 0xb0b0b0));
        ArrayList values = this.xValues;
        TagGroup ptvResolve = new TagGroup(this.trip, values, colour, null, null);

        items[0] = ptvResolve;
        // Each series goes to setSeries as a one-element array, with the same 6 as the last
        // argument in both calls.
        ScatterGraphView.setSeries(this.graph,items,6);

        TagGroup[] items2 = new TagGroup[1];
        int colour2 = ((ColorUtils.countToAlpha(this.yValues.size()) | 0xdd00));
        ArrayList values2 = this.yValues;
        TagGroup ptv2 = new TagGroup(this.trip, values2, colour2, "Stable", null);

        items2[0] = ptv2;
        ScatterGraphView.setSeries(this.graph,items2,6);

        // Passing null for both arguments clears the status; this happens only after both series
        // are set.
        trip.showStatusDialog(null,null);

        return kotlin.Unit.INSTANCE;
    }
}
