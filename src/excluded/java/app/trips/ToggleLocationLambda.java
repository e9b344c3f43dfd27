package app.trips;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

/**
 * Coroutine body that stops the activity's location source. Nothing here starts it.
 */
public final class ToggleLocationLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public ToggleLocationLambda(ActTrip viewModel_, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trip = viewModel_;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new ToggleLocationLambda(this.trip, continuation);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return ((ToggleLocationLambda) this.create((kotlinx.coroutines.CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.ResultKt.throwOnFailure(object);
        this.trip.stopLocationSource();
        return kotlin.Unit.INSTANCE;
    }

    public final ActTrip trip;
}
