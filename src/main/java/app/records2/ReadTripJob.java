/*
 * Coroutine body that loads one trip from TripStore.instance and returns whatever loadTrip
 * returns. The trip id and an include mask are captured at construction. invoke builds a copy via
 * create and runs invokeSuspend without suspending.
 */
package app.records2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

// ── read trip on db thread ──

public final class ReadTripJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final short $tripId;
    public final int $includeMask;

    public ReadTripJob(short tripId, int includeMask, Continuation continuation) {
        super(2, continuation);
        this.$tripId = tripId;
        this.$includeMask = includeMask;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReadTripJob(this.$tripId, this.$includeMask, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ReadTripJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The mask is passed through unchanged after a fixed first argument of 47, and the trip id
        // goes last.
        return TripStore.instance.loadTrip(47, this.$includeMask, this.$tripId);
    }
}
