package app.records2

import com.pelderex.vespasnoop.repos.entities.RecTrip

/** Stores [trip] with its cache and extras (TripStore.saveTrip), on the database thread. */
fun saveTrip(trip: RecTrip) = TripStore.saveTrip(trip)
