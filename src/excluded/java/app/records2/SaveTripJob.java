package app.records2;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import continuations.Continuation;
import functions.Function2;
import lambdas.SuspendLambda;
import results.CoroutineUtils;
import units.UnitValue;

// ── save completed trip ──

public final class SaveTripJob extends SuspendLambda implements Function2 {
    /**
     * The trip to store. create passes the same instance on.
     */
    public final RecTrip $trip;

    public SaveTripJob(RecTrip recTrip, Continuation continuation) {
        super(2, continuation);
        this.$trip = recTrip;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new SaveTripJob(this.$trip, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveTripJob) create((Continuation) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        TripStore store = TripStore.instance;
        RecTrip trip = this.$trip;
        // The refresh runs only after saveTrip returns. If saveTrip throws, the refresh is
        // skipped.
        TripStore.saveTrip(trip);
        store.refreshTrip(trip.tripId, true);
        return UnitValue.INSTANCE;
    }
}
