package app.dao;

import com.pelderex.vespasnoop.repos.entities.RecTrip;

import app.records2.TripStore;

/**
 * Trip bookkeeping of the session handler. finishTrip runs when the session ends the trip, before
 * PruneTask releases it on the database thread: the trip's cached summary is marked stale, so the
 * trip list rebuilds it from the final rows.
 */
public final class TripDao {
    private TripDao() {
    }

    public static void finishTrip() {
        synchronized (TripStore.instance) {
            RecTrip trip = TripStore.current;
            if (trip != null) {
                trip.hasCache = false;
            }
        }
    }
}
