package app.trips;

import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.util.Locale;

/**
 * Keeps a trip only if its title passes H7.g_2.R against the query, or if the query is empty.
 */
public final class TripNameFilter extends l6.f_2 implements r6.c_2 {
	public Object trip;
	public final String $query;
	
	public TripNameFilter(String $query, j6.e_2 $completion) {
		super(2, $completion);
		this.$query = $query;
	}
	
	@Override public final j6.e_2 a(final j6.e_2 $completion, final Object value) {
		final TripNameFilter filter = new TripNameFilter($query, $completion);
		filter.trip = value;
		return filter;
	}
	
	@Override public final Object m(final Object value, final Object $completion) {
		final RecTrip trip = (RecTrip) value;
		return ((TripNameFilter) a((j6.e_2) $completion, trip)).q(f6.m_2.a);
	}
	
	@Override
	public final Object q(Object $result) {
		y6.B_2.u($result);
		final RecTrip trip = (RecTrip) this.trip;
		final String query = this.$query;
		boolean matches = true;
		// An empty query lets every trip through, including trips with no title.
		if (query.length() != 0) {
			String title = trip.extras.title;
			String lowerCase = title == null ? null : title.toLowerCase(Locale.ROOT);
			// With a non-empty query, a null or empty title never matches. The title is
			// lower-cased with Locale.ROOT, but the query is passed as given.
			if (lowerCase == null || lowerCase.length() == 0 || !H7.g_2.R(lowerCase, query)) {
				matches = false;
			}
		}
		return matches;
	}
}
