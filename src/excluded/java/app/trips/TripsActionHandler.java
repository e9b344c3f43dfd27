package app.trips;

import app.actions.TripActions;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrips;

import java.util.Collections;
import java.util.List;

public final class TripsActionHandler extends s6.j_2 implements r6.b_2 {
	public final int kind;
	public final ActTrips trips;
	
	public TripsActionHandler(ActTrips trips, int kind) {
		super(1);
		this.kind = kind;
		this.trips = trips;
	}
	
	@Override public final Object d(Object struct) {
		f6.m_2 unit = f6.m_2.a;
		// kind 0 expects a RecTrip in struct; any other kind expects an f6.k_2.
		switch (kind) {
			case 0: {
				short tripId = ((RecTrip) struct).tripId;
				final ActTrips trips = this.trips;
				TripsViewModel filterState = trips.filterState;
				boolean includeHidden = filterState.includeHidden;
				boolean dateFilterEnabled = filterState.dateFilterEnabled;
				// With the date filter off, the full long range is passed, so the stored dates are
				// kept but ignored.
				TripActions.applyFilter(
						trips,
						tripId,
						dateFilterEnabled ? filterState.dateFrom : Long.MIN_VALUE,
						dateFilterEnabled ? filterState.dateTo : Long.MAX_VALUE,
						includeHidden);
				return unit;
			}
			default: {
				final f6.k_2 data = (f6.k_2) struct;
				if (((Number) data.I).doubleValue() > ((Number) data.H).intValue()) {
					List list = Collections.singletonList(data);
					final ActTrips trips = this.trips;
					I7.v_2.q(androidx.lifecycle.d0_2.g(trips), I7.E_2.a, 0, new StartTripSplitTask(trips, list, null), 2);
				}
				return unit;
			}
		}
	}
}
