/*
 * Runs TripStore.instance.trimTrip for one trip id as a coroutine body and returns Unit. create
 * copies the id into a new task bound to the given continuation, and invoke runs that new task
 * rather than this one, so one TripDeleteTask can be invoked more than once with the same id.
 */
package app.records2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class TripDeleteTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed unchanged to trimTrip.
     */
    public final short $tripId;

    public TripDeleteTask(short s, Continuation continuation) {
        super(2, continuation);
        this.$tripId = s;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new TripDeleteTask(this.$tripId, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        TripDeleteTask $r4_dep = (TripDeleteTask) create(coroutineScope, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        $r4_dep.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        TripStore.instance.trimTrip(this.$tripId);
        return Unit.INSTANCE;
    }
}
