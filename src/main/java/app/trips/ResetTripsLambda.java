/*
 * Calls cancelSaves on the captured TripViewModel and returns Unit. create makes a copy with the
 * same owner on a new continuation, and invoke builds that copy and runs its body straight away
 * with Unit as the resume value.
 */
package app.trips;

public final class ResetTripsLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public ResetTripsLambda(TripViewModel owner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new ResetTripsLambda(this.owner, continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((ResetTripsLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // throwOnFailure rethrows when the block is resumed with a failed Result, so cancelSaves
        // runs only on a normal start.
        kotlin.ResultKt.throwOnFailure(object);
        TripViewModel tripViewModel = this.owner;
        tripViewModel.cancelSaves();
        return kotlin.Unit.INSTANCE;
    }

    public final TripViewModel owner;
}
