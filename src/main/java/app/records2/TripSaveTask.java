/*
 * Passes one trip to the static TripStore.saveTrip as a coroutine body and returns Unit. create
 * binds the same trip reference to a new continuation and invoke runs that new task, so every task
 * built from it shares the one trip object.
 */
package app.records2;

import kotlinx.coroutines.CoroutineScope;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class TripSaveTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecTrip $trip;

    public TripSaveTask(RecTrip recTrip, Continuation continuation) {
        super(2, continuation);
        this.$trip = recTrip;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new TripSaveTask(this.$trip, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        TripSaveTask $r4_dep = (TripSaveTask) create(coroutineScope, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        $r4_dep.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        TripStore tripStore = TripStore.instance;
        // saveTrip is called on the class, not on the instance.
        TripStore.saveTrip(this.$trip);
        return Unit.INSTANCE;
    }
}
