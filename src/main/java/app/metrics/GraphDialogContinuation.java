/*
 * Coroutine body that, once resumed, measures how long the trip in tripData lasted and asks the
 * owning SpeedGraphDialog to open its graph dialog. Time labels include dates when that span
 * exceeds one day. create copies both captured fields into a fresh instance for each new
 * continuation, and invoke runs that instance at once.
 */
package app.metrics;

import app.model.UnitValue;
import app.trips.TripViewModel;
import kotlin.coroutines.Continuation;
import app.util.CoroutineUtils;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GraphDialogContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SpeedGraphDialog owner;
    public final TripViewModel tripData;

    public GraphDialogContinuation(SpeedGraphDialog owner, TripViewModel tripData, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.tripData = tripData;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GraphDialogContinuation(this.owner, this.tripData, continuation);
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        return ((GraphDialogContinuation) create(o, (Continuation) o2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        TripViewModel flow = this.tripData;

        // Determine the difference between the start and end times in ms
        long duration = flow.trip.getMaxTime() - flow.trip.timestamp;

        // Show dates when the trip spans more than a day
        boolean g = false;
        // 86400000 ms is 24 hours, and the test is strict, so a trip of exactly one day still
        // shows times only.
        if (duration > 86400000L) {
            g = true;
        }

        this.owner.showGraphDialog(g);

        return UnitValue.INSTANCE;
    }
}
