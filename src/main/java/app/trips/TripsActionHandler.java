/*
 * Trip-list callback for ActTrips whose role depends on kind. Kind 0 passes the chosen trip's id
 * and the activity's filter state to TripActions.applyFilter. Any other kind receives a Triple
 * and, when its second value exceeds its first, launches a TripsFilterTask on the default
 * dispatcher.
 */
package app.trips;

import actions.TripActions;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrips;

import java.util.Collections;
import java.util.List;

public final class TripsActionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
	public final int kind;
	public final ActTrips trips;
	
	public TripsActionHandler(ActTrips trips, int kind) {
		super(1);
		this.kind = kind;
		this.trips = trips;
	}
	
	@Override public final Object invoke(Object struct) {
		kotlin.Unit unit = kotlin.Unit.INSTANCE;
		// kind 0 expects a RecTrip in struct; any other kind expects an kotlin.Triple.
		switch (kind) {
			case 0: {
				short tripId = ((RecTrip) struct).tripId;
				final ActTrips trips = this.trips;
				TripsViewModel filterState = trips.filterState;
				boolean includeHidden = filterState.includeHidden;
				boolean dateFilterEnabled = filterState.dateFilterEnabled;
				// When the date filter is off, the full long range is passed, so dates do not
				// limit the result. includeHidden is passed through either way.
				TripActions.applyFilter(
						trips,
						tripId,
						dateFilterEnabled ? filterState.dateFrom : Long.MIN_VALUE,
						dateFilterEnabled ? filterState.dateTo : Long.MAX_VALUE,
						includeHidden);
				return unit;
			}
			default: {
				final kotlin.Triple data = (kotlin.Triple) struct;
				// The second value is compared as a double against the first truncated to int.
				// E.g. first 3.7 becomes 3, so a second of 3.5 passes.
				if (((Number) data.getSecond()).doubleValue() > ((Number) data.getFirst()).intValue()) {
					// The task gets an immutable list holding just this one Triple.
					List list = Collections.singletonList(data);
					final ActTrips trips = this.trips;
					kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(trips), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, new TripsFilterTask(trips, list, null));
				}
				return unit;
			}
		}
	}
}
