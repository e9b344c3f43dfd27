/*
 * Serves as the per-trip predicate used by TripFilterRunner. invoke makes a copy through create
 * that holds the trip, and that copy's invokeSuspend computes the answer synchronously as a
 * Boolean. Only $query is shared between copies.
 */
package app.trips;

import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.util.Locale;

/**
 * Keeps a trip only if its title starts with the query, or if the query is empty.
 */
public final class TripNameFilter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
	public Object trip;
	public final String $query;
	
	public TripNameFilter(String $query, kotlin.coroutines.Continuation $completion) {
		super(2, $completion);
		this.$query = $query;
	}
	
	@Override public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation $completion) {
		final TripNameFilter filter = new TripNameFilter($query, $completion);
		filter.trip = value;
		return filter;
	}
	
	@Override public final Object invoke(final Object value, final Object $completion) {
		final RecTrip trip = (RecTrip) value;
		return ((TripNameFilter) create(trip, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(Object $result) {
		kotlin.ResultKt.throwOnFailure($result);
		final RecTrip trip = (RecTrip) this.trip;
		final String query = this.$query;
		boolean matches = true;
		if (query.length() != 0) {
			String title = trip.extras.title;
			// Only the title is lowercased, and the query is compared as given, with case. E.g.
			// "Morning Ride" becomes "morning ride", which matches "morn" but not "Morn".
			String lowerCase = title == null ? null : title.toLowerCase(Locale.ROOT);
			// For a non-empty query, a null or empty title never matches.
			if (lowerCase == null || lowerCase.length() == 0 || !kotlin.text.StringsKt.startsWith(lowerCase, query, false)) {
				matches = false;
			}
		}
		return matches;
	}
}
