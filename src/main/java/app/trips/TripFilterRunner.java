package app.trips;

import androidx.paging.PagingData;
import androidx.paging.PagingDataTransforms;

public final class TripFilterRunner extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
	public PagingData pagingData;
	public String state_query;
	
	public TripFilterRunner(final int $arity, final kotlin.coroutines.Continuation $completion) {
		super($arity, $completion);
	}
	
	@Override
	public final Object invoke(final Object data, final Object query, final Object completion) {
		final PagingData pagingData = (PagingData) data;
		final String state_query = (String) query;
		final kotlin.coroutines.Continuation $completion = (kotlin.coroutines.Continuation) completion;
		final TripFilterRunner runner = new TripFilterRunner(3, $completion);
		runner.pagingData = pagingData;
		runner.state_query = state_query;
		return runner.invokeSuspend(kotlin.Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(final Object $result) {
		kotlin.ResultKt.throwOnFailure($result);
		final PagingData pagingData = this.pagingData;
		final String state_query = this.state_query;
		// A new filter is built for each query value, so every pagingData emission is filtered
		// with the query that arrived with it.
		final TripNameFilter filter = new TripNameFilter(state_query, null);
		// Only the page flow is replaced; the receivers of the incoming data are carried
		// over unchanged.
		// The filter never suspends, so it is run in place for each trip.
		return PagingDataTransforms.filter(pagingData, Runnable::run, trip -> (Boolean) filter.invoke(trip, this));
	}
}
