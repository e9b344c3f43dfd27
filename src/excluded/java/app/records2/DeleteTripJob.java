package app.records2;

import continuations.Continuation;
import functions.Function2;
import lambdas.SuspendLambda;
import results.CoroutineUtils;
import units.UnitValue;

// ── delete trip ──

public final class DeleteTripJob extends SuspendLambda implements Function2 {
    /**
     * The id of the trip to remove. A short, matching the trip ids used by the TPMS readings.
     */
    public final short $tripId;

    public DeleteTripJob(short tripId, Continuation continuation) {
        super(2, continuation);
        this.$tripId = tripId;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new DeleteTripJob(this.$tripId, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteTripJob) create((Continuation) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // Any exception from deleteTrip propagates out of the job. On success the job returns
        // unit.
        TripStore.deleteTrip(this.$tripId);
        return UnitValue.INSTANCE;
    }
}
