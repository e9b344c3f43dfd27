package app.records2;

import continuations.Continuation;
import functions.Function2;
import lambdas.SuspendLambda;
import results.CoroutineUtils;
import units.UnitValue;

// ── query trips ──

public final class TripQueryJob extends SuspendLambda implements Function2 {
    public final long $startTime;
    public final int $page;
    public final int $endTime;

    /**
     * The constructor takes page, endTime, startTime, an order that differs from both the field
     * order and loadRange's.
     */
    public TripQueryJob(int page, int endTime, long startTime, Continuation continuation) {
        super(2, continuation);
        this.$startTime = startTime;
        this.$page = page;
        this.$endTime = endTime;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        // Keeps the constructor's argument order, page then endTime then startTime.
        return new TripQueryJob(this.$page, this.$endTime, this.$startTime, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TripQueryJob) create((Continuation) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // Reordered for loadRange: startTime, page, endTime. $endTime is an int, while $startTime
        // is a long.
        return TripStore.instance.loadRange(this.$startTime, this.$page, this.$endTime);
    }
}
