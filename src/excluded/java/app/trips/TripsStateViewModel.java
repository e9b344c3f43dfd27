package app.trips;

import D1.P0_2;
import D1.Q0_2;

public final class TripsStateViewModel extends androidx.lifecycle.i0_2 {
	public final L7.O_2 state;
	
	public TripsStateViewModel() {
		// Same paging setup as TripsViewModel, but fed by LIST_SUPPLIER and with no query filter.
		Q0_2 config = new Q0_2(5, 20, 3, 52);
		TripDefaultSupplier supplier = TripDefaultSupplier.LIST_SUPPLIER;
		D1.k0_2 pager = new D1.k0_2(new P0_2(supplier, null), null, config);
		o0.a_2 scope = androidx.lifecycle.d0_2.i(this);
		state = D1.H_2.a(pager.f, scope);
	}
}
