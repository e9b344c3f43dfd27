/*
 * Coroutine body that loads trips through TripStore.instance.loadRange with a start time, a page
 * and an end time, and returns that call's result as the job's value.
 */
package app.records2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

// ── query trips ──

public final class TripQueryJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $startTime;
    public final int $page;
    public final int $endTime;

    /**
     * Parameters come in the order page, endTime, startTime, and create repeats that order, while
     * loadRange below takes startTime first.
     */
    public TripQueryJob(int page, int endTime, long startTime, Continuation continuation) {
        super(2, continuation);
        this.$startTime = startTime;
        this.$page = page;
        this.$endTime = endTime;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TripQueryJob(this.$page, this.$endTime, this.$startTime, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TripQueryJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // startTime is a long and endTime an int, and both are passed as stored.
        return TripStore.instance.loadRange(this.$startTime, this.$page, this.$endTime);
    }
}
