package app.records2;

import continuations.Continuation;
import functions.Function2;
import lambdas.SuspendLambda;
import results.CoroutineUtils;
import units.UnitValue;

// ── read trip on db thread ──

public final class ReadTripJob extends SuspendLambda implements Function2 {
    public final short $tripId;
    /**
     * Passed through unchanged as the second argument to loadTrip.
     */
    public final int $includeMask;

    public ReadTripJob(short tripId, int includeMask, Continuation continuation) {
        super(2, continuation);
        this.$tripId = tripId;
        this.$includeMask = includeMask;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new ReadTripJob(this.$tripId, this.$includeMask, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ReadTripJob) create((Continuation) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // Returns loadTrip's value as the job result. The first argument is always the fixed 47.
        return TripStore.instance.loadTrip(47, this.$includeMask, this.$tripId);
    }
}
