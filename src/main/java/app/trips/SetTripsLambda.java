/*
 * Passes the captured collection to TripViewModel.removeKeys and returns Unit. create makes a copy
 * holding the same owner and collection on a new continuation. invoke builds that copy and runs
 * its body directly, so the removal happens on the thread that calls invoke.
 */
package app.trips;

import java.util.Collection;

public final class SetTripsLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SetTripsLambda(TripViewModel object, Collection collection, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = object;
        this.collection = collection;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new SetTripsLambda(this.owner, this.collection, continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((SetTripsLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);
        TripViewModel tripViewModel = this.owner;
        tripViewModel.removeKeys(this.collection);
        return kotlin.Unit.INSTANCE;
    }

    public final Collection collection;
    public final TripViewModel owner;
}
