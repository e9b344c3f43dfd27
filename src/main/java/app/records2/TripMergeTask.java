/*
 * Hands two trips to TripStore.instance.joinTrips as a coroutine body and returns Unit. The first
 * constructor argument becomes $newTrip and the second $oldTrip, and they reach joinTrips in that
 * same order, so swapping them at the call site swaps their roles in the join. invoke runs a fresh
 * task made by create and drops its result.
 */
package app.records2;

import kotlinx.coroutines.CoroutineScope;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class TripMergeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecTrip $newTrip;
    public final RecTrip $oldTrip;

    public TripMergeTask(RecTrip recTrip, RecTrip recTrip2, Continuation continuation) {
        super(2, continuation);
        this.$newTrip = recTrip;
        this.$oldTrip = recTrip2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new TripMergeTask(this.$newTrip, this.$oldTrip, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        TripMergeTask $r4_dep = (TripMergeTask) create(coroutineScope, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        $r4_dep.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        TripStore.instance.joinTrips(this.$newTrip, this.$oldTrip);
        return Unit.INSTANCE;
    }
}
