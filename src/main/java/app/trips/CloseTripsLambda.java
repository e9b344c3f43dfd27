/*
 * Run on a coroutine scope, it first cancels the view model's callbacks and then invokes the
 * captured SwitchLambda. create copies the owner and fetcher onto a new continuation, and invoke
 * builds that copy and runs invokeSuspend with Unit.
 */
package app.trips;

import app.core.SwitchLambda;

public final class CloseTripsLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public CloseTripsLambda(TripViewModel object, SwitchLambda result, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = object;
        this.fetcher = result;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new CloseTripsLambda(this.owner, this.fetcher, continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((CloseTripsLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);
        TripViewModel tripViewModel = this.owner;
        // The callbacks are cancelled before the fetcher runs, so whatever the fetcher starts
        // comes after that cancel and is not caught by it.
        tripViewModel.cancelCallbacks();
        this.fetcher.invoke();
        return kotlin.Unit.INSTANCE;
    }

    public final TripViewModel owner;
    public final SwitchLambda fetcher;
}
