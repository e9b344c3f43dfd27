/*
 * Walks the parsed JSON trips array and turns each object into a new stored trip with its data and
 * GPS points. Each new trip is then merged into the first existing trip it matches. Progress text
 * goes to the importer's buffer, and one final summary or failure message is passed to
 * flushBuffer. It runs as a Kotlin coroutine body launched by StartImportJob, so importer.trips
 * must already have been filled by LoadBackupJob.
 */
package app.backup;

import app.records2.TripStore;
import app.util.StringUtils;

import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * Imports trips from a parsed JSON backup file into the local database.
 */
public final class ImportJsonTripsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final TripImporter importer;

	public ImportJsonTripsJob(TripImporter importer, kotlin.coroutines.Continuation continuation) {
		super(2, continuation);
		this.importer = importer;
	}

	@Override
	public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
		// Builds a fresh instance sharing the same importer; the first argument is ignored.
		return new ImportJsonTripsJob(this.importer, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((ImportJsonTripsJob) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// This sits outside the try, so a failed resume result is rethrown rather than reported as
		// a Failed message.
		kotlin.ResultKt.throwOnFailure(result);

		int tripIndex = 0;
		try {
			if (this.importer.trips != null) {
				JSONArray tripsArray = this.importer.trips;
				int count = tripsArray.length();

				while (tripIndex < count) {
					this.importer.buffer.tryEmit("Importing trip " + (tripIndex + 1));
					// Entries that are not JSON objects give null and are skipped, but they still
					// advance the index, so the numbers in messages match array positions.
					JSONObject tripObj = tripsArray.optJSONObject(tripIndex);

					if (tripObj != null) {
						String macAddress = TripImporter.macFromSerial(this.importer, StringUtils.optString("id", tripObj));
						RecTrip trip = TripStore.instance.createTrip(macAddress, 0L);
						TripImporter.importTripData(this.importer, trip, tripObj);
						TripImporter.importTripGps(this.importer, trip, tripObj);
						TripStore.instance.updateTrip(trip.tripId, false);
						// The trip is counted before the duplicate check, so a trip later merged
						// into an existing one still adds to the final total.
						this.importer.pendingCount++;

						RecTrip loaded = TripStore.instance.loadTrip(7, 0, trip.tripId);
						if (loaded != null) {
							ArrayList<RecTrip> candidates = TripStore.loadRangeFromStart(Integer.MAX_VALUE, 7, 1);
							RecTrip duplicate = null;
							for (RecTrip candidate : candidates) {
								// The new trip is itself in the candidate list, so its own id is
								// excluded, and only the first match found is merged.
								if (candidate.tripId != loaded.tripId && loaded.isSameAs(candidate)) {
									duplicate = candidate;
									break;
								}
							}
							if (duplicate != null) {
								this.importer.buffer.tryEmit("Merge trip " + (tripIndex + 1) + " with existing");
								TripStore.instance.joinTrips(duplicate, loaded);
								TripStore.instance.updateTrip(loaded.tripId, false);
							}
						}
					}
					tripIndex++;
				}
			}
			TripImporter.flushBuffer(this.importer, "Imported " + this.importer.pendingCount + " trips");
		} catch (Throwable th) {
			// An exception ends the loop at that entry, and trips already written before it stay
			// stored.
			TripImporter.flushBuffer(this.importer, "Failed " + th.getMessage());
		}
		return kotlin.Unit.INSTANCE;
	}
}
