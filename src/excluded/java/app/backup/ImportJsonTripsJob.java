package app.backup;

import app.records2.TripStore;
import app.util.StringUtils;

import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import y6.B_2;

/**
 * Imports trips from a parsed JSON backup file into the local database.
 */
public final class ImportJsonTripsJob extends l6.f_2 implements r6.c_2 {

	public final TripImporter importer;

	public ImportJsonTripsJob(TripImporter importer, j6.e_2 continuation) {
		super(2, continuation);
		this.importer = importer;
	}

	@Override
	public final j6.e_2 a(j6.e_2 continuation, Object obj) {
		return new ImportJsonTripsJob(this.importer, continuation);
	}

	@Override
	public final Object m(Object obj, Object obj2) {
		return ((ImportJsonTripsJob) a((j6.e_2) obj2, obj)).q(f6.m_2.a);
	}

	@Override
	public final Object q(Object result) {
		B_2.u(result);

		int tripIndex = 0;
		try {
			// A null array imports nothing and reports "Imported 0 trips".
			if (this.importer.trips != null) {
				JSONArray tripsArray = this.importer.trips;
				int count = tripsArray.length();

				while (tripIndex < count) {
					this.importer.buffer.p("Importing trip " + (tripIndex + 1));
					JSONObject tripObj = tripsArray.getJSONObject(tripIndex);

					// Null entries are skipped, but the index still advances, so trip numbers in
					// messages match array positions.
					if (tripObj != null) {
						String macAddress = TripImporter.macFromSerial(this.importer, StringUtils.optString("id", tripObj));
						RecTrip trip = TripStore.INSTANCE.createTrip(macAddress, 0L);
						TripImporter.importTripData(this.importer, trip, tripObj);
						TripImporter.importTripGps(this.importer, trip, tripObj);
						TripStore.INSTANCE.updateTrip(trip.tripId, false);
						// Counted before merging, so a trip joined to an existing one still counts
						// as imported.
						this.importer.pendingCount++;

						RecTrip loaded = TripStore.INSTANCE.loadTrip(7, 0, trip.tripId);
						if (loaded != null) {
							// Loads all trips, including the one just created, which the id check
							// below excludes.
							ArrayList<RecTrip> candidates = TripStore.loadRecent(Integer.MAX_VALUE, 7, 1);
							RecTrip duplicate = null;
							for (RecTrip candidate : candidates) {
								// Only the first matching trip is merged.
								if (candidate.tripId != loaded.tripId && loaded.isSameAs(candidate)) {
									duplicate = candidate;
									break;
								}
							}
							if (duplicate != null) {
								this.importer.buffer.p("Merge trip " + (tripIndex + 1) + " with existing");
								TripStore.INSTANCE.joinTrips(duplicate, loaded);
								TripStore.INSTANCE.updateTrip(loaded.tripId, false);
							}
						}
					}
					tripIndex++;
				}
			}
			TripImporter.flushBuffer(this.importer, "Imported " + this.importer.pendingCount + " trips");
		} catch (Throwable th) {
			// An error stops the loop, and trips imported before it stay in the database.
			TripImporter.flushBuffer(this.importer, "Failed " + th.getMessage());
		}
		return f6.m_2.a;
	}
}
