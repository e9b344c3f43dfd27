/*
 * Queues the load for a calculation over two chosen channels plus Known.abs608_23_16_rearWheel. It
 * shows a "Loading" status, names the three channels and starts a loader batch whose callback is a
 * CalcCoroutineTask carrying the same three records. The coroutine body does no calculation
 * itself.
 */
package app.metrics;

import app.channels.ChannelNames;
import app.records.BitRecord;
import app.trips.TripViewModel;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.ui.trips.ActTrip;

import java.util.List;

public final class LoadRideSeries extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ActTrip trip;
    public final TripViewModel loader;
    public final BitRecord firstChannel;
    public final BitRecord secondChannel;

    public LoadRideSeries(
            final ActTrip trip,
            final TripViewModel loader,
            final BitRecord firstChannel,
            final BitRecord secondChannel,
            final kotlin.coroutines.Continuation completion
    ) {
        super(2, completion);
        this.trip = trip;
        this.loader = loader;
        this.firstChannel = firstChannel;
        this.secondChannel = secondChannel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        // Rebuilds the instance field for field, so each launch gets its own copy bound to the new
        // continuation.
        return new LoadRideSeries(trip, loader, firstChannel, secondChannel, completion);
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        LoadRideSeries self = (LoadRideSeries) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        self.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(final Object p1) {
        kotlin.ResultKt.throwOnFailure(p1);
        // The status is shown before the list is built, so the dialog is already up even if a name
        // lookup below throws.
        trip.showStatusDialog("Loading", null);

        // All three entries come from ChannelNames.nameOf, so no prefixed source strings are
        // requested here, unlike in LoadCalcSeries and LoadRpmSeries.
        List<String> params = kotlin.collections.CollectionsKt.listOf(new String[]{
                ChannelNames.nameOf(this.firstChannel),
                ChannelNames.nameOf(this.secondChannel),
                ChannelNames.nameOf(Known.abs608_23_16_rearWheel),
        });

        // The rear-wheel record appears both by name in params and as an object given to
        // CalcCoroutineTask, so the two must be changed together if it is swapped.
        this.loader.startBatch(
                params,
                0,
                new CalcCoroutineTask(
                        trip,
                        loader,
                        firstChannel,
                        secondChannel,
                        Known.abs608_23_16_rearWheel,
                        0
                )
        );

        return kotlin.Unit.INSTANCE;
    }
}
