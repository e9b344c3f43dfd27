/*
 * Coroutine body that deletes one trip, given by its short id, through TripStore.deleteTrip.
 * create copies the id into a new instance bound to the given continuation. invoke runs that
 * instance immediately, and invokeSuspend returns Unit once the call comes back.
 */
package app.records2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.Unit;

// ── delete trip ──

public final class DeleteTripJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final short $tripId;

    public DeleteTripJob(short tripId, Continuation continuation) {
        super(2, continuation);
        this.$tripId = tripId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeleteTripJob(this.$tripId, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteTripJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, so the trip is not deleted in that case.
        ResultKt.throwOnFailure(result);
        TripStore.deleteTrip(this.$tripId);
        return Unit.INSTANCE;
    }
}
