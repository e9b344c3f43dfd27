package app.trips;

import com.pelderex.vespasnoop.ui.trips.ActTrips;

import java.util.List;

/**
 * Runs the acceleration-run filter (FilterTripsJob.kt) over the trips of the list for the chosen
 * speed steps, launched by TripsActionHandler once the zero-to-60 dialog returns a valid range.
 */
public final class TripsFilterTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public int label;
	public final ActTrips trips;
	public final List steps;

	public TripsFilterTask(final ActTrips trips, final List steps, final kotlin.coroutines.Continuation $completion) {
		super(2, $completion);
		this.trips = trips;
		this.steps = steps;
	}

	@Override public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation $completion) {
		return new TripsFilterTask(trips, steps, $completion);
	}

	@Override public final Object invoke(final Object scope, final Object $completion) {
		return ((TripsFilterTask) create(scope, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object $result) {
		final Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
		switch (label) {
			case 0:
				kotlin.ResultKt.throwOnFailure($result);
				label = 1;
				if (FilterTripsJobKt.filterTrips(trips, steps, this) == suspended) return suspended;
				break;
			case 1:
				kotlin.ResultKt.throwOnFailure($result);
				break;
			default:
				throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
		}
		return kotlin.Unit.INSTANCE;
	}
}
