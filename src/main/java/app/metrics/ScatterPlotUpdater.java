/*
 * Fills an already shown ScatterGraphView with six point groups and then calls showStatusDialog
 * with nulls. Each group is wrapped in a TagGroup whose colour is a fixed RGB value ORed with an
 * alpha from ColorUtils.countToAlpha. The groups are added one per addSeriesWithFlags call with
 * flag 6, in the order flat, uphill, downhill, accel, cruise, stable. TripChartSetup supplies the
 * lists and sets.
 */
package app.metrics;

import app.ui3.TagGroup;

import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.ScatterGraphView;

import java.util.ArrayList;
import java.util.Set;

public final class ScatterPlotUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ScatterGraphView view;
    public final ActTrip trip;
    public final ArrayList flatPoints;
    public final ArrayList uphillPoints;
    public final ArrayList downhillPoints;
    public final ArrayList accelPoints;
    /**
     * cruisePoints and stablePoints are Sets, so their size, and with it the alpha, counts
     * distinct elements only.
     */
    public final Set cruisePoints;
    public final Set stablePoints;

    public ScatterPlotUpdater(
            final ScatterGraphView view,
            final ActTrip trip,
            final ArrayList flatPoints,
            final ArrayList uphillPoints,
            final ArrayList downhillPoints,
            final ArrayList accelPoints,
            final Set cruisePoints,
            final Set stablePoints,
            final kotlin.coroutines.Continuation completion
    ) {
        super(2, completion);
        this.view = view;
        this.trip = trip;
        this.flatPoints = flatPoints;
        this.uphillPoints = uphillPoints;
        this.downhillPoints = downhillPoints;
        this.accelPoints = accelPoints;
        this.cruisePoints = cruisePoints;
        this.stablePoints = stablePoints;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        // Passes the view, trip and six point collections to a new instance for the given
        // continuation; the collections are the same references, not copies.
        return new ScatterPlotUpdater(
                view,
                trip,
                flatPoints,
                uphillPoints,
                downhillPoints,
                accelPoints,
                cruisePoints,
                stablePoints,
                completion
        );
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        ScatterPlotUpdater self = (ScatterPlotUpdater) this.create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        self.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(final Object p1) {
        kotlin.ResultKt.throwOnFailure(p1);

        // Alpha and colour are recomputed for each group. For example, 400 flat points give
        // 2500/20 = 125 (0x7D), so the colour is 0x7D808080.
        int countAlpha = ColorUtils.countToAlpha(flatPoints.size());
        int color = (0x808080 | countAlpha);

        // Each group goes in its own call, so later groups are added after earlier ones; the flat,
        // accel and cruise groups carry no label.
        ScatterGraphView.addSeriesWithFlags(
                view,
                new TagGroup[]{
                        new TagGroup(trip, flatPoints, color, null, null)
                },
                6
        );

        countAlpha = ColorUtils.countToAlpha(uphillPoints.size());
        // For example, 10000 uphill points give alpha 25 (0x19), so the colour is 0x190000DD.
        color = (0xdd | countAlpha);

        ScatterGraphView.addSeriesWithFlags(
                view,
                new TagGroup[]{
                        new TagGroup(trip, uphillPoints, color, "Uphill", null)
                },
                6
        );

        countAlpha = ColorUtils.countToAlpha(downhillPoints.size());
        color = (0xdd00dd | countAlpha);

        ScatterGraphView.addSeriesWithFlags(
                view,
                new TagGroup[]{
                        new TagGroup(trip, downhillPoints, color, "Downhill", null)
                },
                6
        );

        countAlpha = ColorUtils.countToAlpha(accelPoints.size());
        color = (0xaa00 | countAlpha);

        ScatterGraphView.addSeriesWithFlags(
                view,
                new TagGroup[]{
                        new TagGroup(trip, accelPoints, color, null, null)
                },
                6
        );

        // An empty set still gets full alpha, since countToAlpha returns 255 for zero.
        countAlpha = ColorUtils.countToAlpha(cruisePoints.size());
        color = (0xcc00 | countAlpha);

        ScatterGraphView.addSeriesWithFlags(
                view,
                new TagGroup[]{
                        new TagGroup(trip, cruisePoints, color, null, null)
                },
                6
        );

        countAlpha = ColorUtils.countToAlpha(stablePoints.size());
        color = (0xee00 | countAlpha);

        ScatterGraphView.addSeriesWithFlags(
                view,
                new TagGroup[]{
                        new TagGroup(trip, stablePoints, color, "Stable", null)
                },
                6
        );

        // Runs after all six groups are in the view, following the "Calculating" status set by
        // TripCalcTask.
        trip.showStatusDialog(null, null);
        return kotlin.Unit.INSTANCE;
    }
}
