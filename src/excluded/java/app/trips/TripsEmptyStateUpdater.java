package app.trips;

import app.util.AppSettings;

import D1.O0_2;
import D1.V0_2;
import D1.v1_2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.ui.trips.ActTrips;
import com.pelderex.vespasnoop.widgets.MyMaterialButton;
import com.pelderex.vespasnoop.widgets.MyTextView;

import java.util.ArrayList;

public final class TripsEmptyStateUpdater extends l6.f_2 implements r6.c_2 {
	public Object state;
	public final ActTrips trips;
	
	public TripsEmptyStateUpdater(final ActTrips trips,
	                              final j6.e_2 $completion) {
		super(2, $completion);
		this.trips = trips;
	}
	
	@Override public final j6.e_2 a(final j6.e_2 $completion, final Object state) {
		final TripsEmptyStateUpdater updater = new TripsEmptyStateUpdater(trips, $completion);
		updater.state = state;
		return updater;
	}
	
	@Override public final Object m(final Object state, final Object $completion) {
		final D1.u_2 loadStates = (D1.u_2) state;
		final TripsEmptyStateUpdater updater = (TripsEmptyStateUpdater) a((j6.e_2) $completion, loadStates);
		final f6.m_2 unit = f6.m_2.a;
		updater.q(unit);
		return unit;
	}
	
	@Override
	public final Object q(Object $result) {
		y6.B_2.u($result);
		final D1.u_2 state = (D1.u_2) this.state;
		final D1.L_2 loading = D1.L_2.b;
		// Loading counts if any of the three load states a, b or c equals D1.L_2.b.
		final boolean isLoading =
				s6.w_2.a(state.a, loading)
				|| s6.w_2.a(state.c, loading)
				|| s6.w_2.a(state.b, loading);
		trips.setLoading(isLoading);
		
		final V0_2 adapter = (TripsAdapter) ((RecyclerView) trips.binding.recycler).getAdapter();
		if (adapter != null) {
			final ActTrips trips = this.trips;
			// The empty text shows only after loading has finished with zero items.
			final boolean showEmpty = !isLoading && adapter.a() == 0;
			// The action button stays visible for an empty list or a list holding only a sample trip
			boolean showButton = true;
			// While loading, or when recordTrip is set, the button is hidden. Otherwise it stays
			// for zero items, and for exactly one item only if that trip's extras.sample is true.
			// Two or more items hide it.
			if (!isLoading && !AppSettings.recordTrip) {
				if (adapter.a() != 0) {
					if (adapter.a() == 1) {
						final O0_2 snapshot = adapter.e.f.e;
						final int placeholdersBefore = snapshot.c;
						final int placeholdersAfter = snapshot.d;
						final ArrayList pages = snapshot.a;
						
						// The items of all loaded pages are gathered into one list and wrapped
						// with the placeholder counts before index 0 is read.
						ArrayList copy = new ArrayList<>();
						for (v1_2 page : (ArrayList<v1_2>) pages) {
							g6.q_2.T(copy, page.b);
						}
						
						if (!((RecTrip) new D1.K_2(copy, placeholdersBefore, placeholdersAfter).get(0)).extras.sample) {
							showButton = false;
						}
					} else {
						showButton = false;
					}
				}
			} else {
				showButton = false;
			}
			
			((LinearLayout) trips.binding.emptyLayout).setVisibility(
					(!showEmpty && !showButton) ? View.GONE : View.VISIBLE);
			((MyTextView) trips.binding.emptyText).setVisibility(
					showEmpty ? View.VISIBLE : View.GONE);
			((MyMaterialButton) trips.binding.actionButton).setVisibility(
					showButton ? View.VISIBLE : View.GONE);
		}
		
		return f6.m_2.a;
	}
}
