/*
 * Coroutine body that only clears the trip screen's status dialog, passing null for both
 * arguments, and never suspends. create builds a copy bound to the new continuation, and invoke
 * runs that copy at once and returns Unit.
 */
package app.metrics;

import com.pelderex.vespasnoop.ui.trips.ActTrip;

public final class TripStatusReset extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ActTrip trip;
    public TripStatusReset(ActTrip trip, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.trip = trip;
    }
    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new TripStatusReset(this.trip, continuation);
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        TripStatusReset task = (TripStatusReset) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows if the resumed result holds an exception, before any UI call is
        // made.
        kotlin.ResultKt.throwOnFailure(result);
        ActTrip trip = this.trip;
        trip.showStatusDialog(null,null);
        return kotlin.Unit.INSTANCE;
    }
}
