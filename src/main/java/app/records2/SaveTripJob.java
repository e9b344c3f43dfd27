/*
 * Coroutine body that stores a finished trip record and then updates it in TripStore. It calls the
 * static TripStore.saveTrip with the captured record, then calls updateTrip on TripStore.instance
 * with that trip's id and true, and returns Unit.
 */
package app.records2;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

// ── save completed trip ──

public final class SaveTripJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecTrip $trip;

    public SaveTripJob(RecTrip recTrip, Continuation continuation) {
        super(2, continuation);
        this.$trip = recTrip;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveTripJob(this.$trip, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveTripJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        TripStore store = TripStore.instance;
        RecTrip trip = this.$trip;
        TripStore.saveTrip(trip);
        // This runs only after saveTrip returns; if saveTrip throws, updateTrip is not called.
        store.updateTrip(trip.tripId, true);
        return Unit.INSTANCE;
    }
}
