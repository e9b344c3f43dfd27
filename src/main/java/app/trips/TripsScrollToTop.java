/*
 * Scrolls the ActTrips result list back to its first position. The coroutine scope passed to
 * invoke is not read, and create keeps only the activity, so every run does the same single step
 * synchronously and returns Unit.
 */
package app.trips;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.vespasnoop.ui.trips.ActTrips;

public final class TripsScrollToTop extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public final ActTrips trips;
	
	public TripsScrollToTop(final ActTrips trips, final kotlin.coroutines.Continuation $completion) {
		super(2, $completion);
		this.trips = trips;
	}
	
	@Override public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation $completion) {
		// The value argument is dropped; each new instance needs only the activity.
		return new TripsScrollToTop(trips, $completion);
	}
	
	@Override public final Object invoke(final Object coroutineScope, final Object $completion) {
		final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutineScope;
		final TripsScrollToTop task = (TripsScrollToTop) create(scope, (kotlin.coroutines.Continuation) $completion);
		final kotlin.Unit unit = kotlin.Unit.INSTANCE;
		// Nothing suspends, so the task is run to completion here and Unit is returned.
		task.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(Object $result) {
		kotlin.ResultKt.throwOnFailure($result);
		((RecyclerView) trips.getBinding().resultsList).scrollToPosition(0);
		return kotlin.Unit.INSTANCE;
	}
}
