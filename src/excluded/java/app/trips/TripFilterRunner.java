package app.trips;

import D1.S0_2;
import D1.b1_2;

public final class TripFilterRunner extends l6.f_2 implements r6.d_2 {
	public S0_2 pagingData;
	public String state_query;
	
	public TripFilterRunner(final int $arity, final j6.e_2 $completion) {
		super($arity, $completion);
	}
	
	@Override
	public final Object l(final Object data, final Object query, final Object completion) {
		final S0_2 pagingData = (S0_2) data;
		final String state_query = (String) query;
		final j6.e_2 $completion = (j6.e_2) completion;
		final TripFilterRunner runner = new TripFilterRunner(3, $completion);
		runner.pagingData = pagingData;
		runner.state_query = state_query;
		return runner.q(f6.m_2.a);
	}
	
	@Override
	public final Object q(final Object $result) {
		y6.B_2.u($result);
		final S0_2 pagingData = this.pagingData;
		final String state_query = this.state_query;
		// A new filter is built for each query value, so every pagingData emission is filtered
		// with the query that arrived with it.
		final TripNameFilter filter = new TripNameFilter(state_query, null);
		final L7.g_2 flow = pagingData.a;
		final b1_2 filtered = new b1_2(flow, filter, 0);
		final o5.c_2 hintReceiver = pagingData.c;
		final b2.k_2 uiReceiver = pagingData.b;
		// Only the page flow is replaced; the b and c members of the incoming data are carried
		// over unchanged.
		return new S0_2(filtered, uiReceiver, hintReceiver);
	}
}
