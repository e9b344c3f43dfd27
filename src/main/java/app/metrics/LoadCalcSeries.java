/*
 * Starts the data load for a calculation on one channel. It lists four sources, shows a "Loading"
 * status and passes the list to the loader with a TripCalcTask in mode 0, which later launches
 * TraceSegmentBuilder. Nothing is computed here; the coroutine body only queues the batch.
 */
package app.metrics;

import app.channels.ChannelNames;
import app.records.BitRecord;
import app.trips.TripViewModel;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

import java.util.List;

public final class LoadCalcSeries extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BitRecord channel;
    public final ActTrip trip;
    public final TripViewModel loader;

    public LoadCalcSeries(
            final BitRecord channel,
            final TripViewModel loader,
            final ActTrip trip,
            final kotlin.coroutines.Continuation completion
    ) {
        super(2, completion);
        this.channel = channel;
        this.trip = trip;
        this.loader = loader;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        // The arguments keep the constructor's order of channel, loader and trip, which differs
        // from the order of the fields.
        return new LoadCalcSeries(channel, loader, trip, completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        LoadCalcSeries self = (LoadCalcSeries) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        self.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(final Object p1) {
        kotlin.ResultKt.throwOnFailure(p1);

        // The list mixes a name from ChannelNames with strings prefixed "calc:", "bike:" and
        // "gps:", and startBatch receives them in this order.
        List<String> params = kotlin.collections.CollectionsKt.listOf(new String[]{
                ChannelNames.nameOf(channel),
                "calc:" + ChannelCatalog.speed.tag,
                "bike:" + Known.ecu288_15_16_rpm.tag,
                "gps:3",
        });

        trip.showStatusDialog("Loading", null);
        // Mode 0 in TripCalcTask is what routes this load to TraceSegmentBuilder rather than
        // TripChartBuilder2.
        loader.startBatch(params, 0, new TripCalcTask(trip, loader, channel, 0));

        return kotlin.Unit.INSTANCE;
    }
}
