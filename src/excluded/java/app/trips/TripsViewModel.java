package app.trips;

import D1.P0_2;
import D1.Q0_2;

public final class TripsViewModel extends androidx.lifecycle.i0_2 {
	public boolean includeHidden;
	public boolean dateFilterEnabled;
	/**
	 * The bounds default to the full long range, so nothing is excluded until they are set.
	 */
	public long dateFrom = Long.MIN_VALUE;
	public long dateTo = Long.MAX_VALUE;
	public final androidx.lifecycle.I_2 query = new androidx.lifecycle.I_2("");
	public final L7.K_2 tripsFlow;
	
	public TripsViewModel() {
		Q0_2 config = new Q0_2(5, 20, 3, 52);
		TripDefaultSupplier supplier = TripDefaultSupplier.EMPTY_SUPPLIER;
		D1.k0_2 pager = new D1.k0_2(new P0_2(supplier, null), null, config);
		o0.a_2 scope = androidx.lifecycle.d0_2.i(this);
		L7.O_2 pages = D1.H_2.a(pager.f, scope);
		L7.g_2 queries = androidx.lifecycle.d0_2.a(query);
		TripFilterRunner runner = new TripFilterRunner(3, null);
		// tripsFlow pairs the cached pages with the latest query text, which starts empty.
		tripsFlow = new L7.K_2(pages, queries, runner);
	}
}
