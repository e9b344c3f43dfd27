package app.trips;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.vespasnoop.ui.trips.ActTrips;

public final class TripsScrollToTop extends l6.f_2 implements r6.c_2 {
	public final ActTrips trips;
	
	public TripsScrollToTop(final ActTrips trips, final j6.e_2 $completion) {
		super(2, $completion);
		this.trips = trips;
	}
	
	@Override public final j6.e_2 a(final j6.e_2 $completion, final Object value) {
		// No value is kept from the argument; the task only needs the activity.
		return new TripsScrollToTop(trips, $completion);
	}
	
	@Override public final Object m(final Object coroutineScope, final Object $completion) {
		final I7.u_2 scope = (I7.u_2) coroutineScope;
		final TripsScrollToTop task = (TripsScrollToTop) a((j6.e_2) $completion, scope);
		final f6.m_2 unit = f6.m_2.a;
		task.q(unit);
		return unit;
	}
	
	@Override
	public final Object q(Object $result) {
		y6.B_2.u($result);
		((RecyclerView) trips.binding.recycler).f0(0);
		return f6.m_2.a;
	}
}
