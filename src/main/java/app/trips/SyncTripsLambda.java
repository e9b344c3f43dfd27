/*
 * Cancels the view model's loads by calling cancelLoads, then returns Unit. create copies the
 * block with the same owner onto a new continuation, and invoke builds that copy and runs its body
 * immediately.
 */
package app.trips;

public final class SyncTripsLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public SyncTripsLambda(TripViewModel object, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = object;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new SyncTripsLambda(this.owner, continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((SyncTripsLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // A failed resume result is rethrown here, before cancelLoads is reached.
        kotlin.ResultKt.throwOnFailure(object);
        TripViewModel tripViewModel = this.owner;
        tripViewModel.cancelLoads();
        return kotlin.Unit.INSTANCE;
    }

    public final TripViewModel owner;
}
