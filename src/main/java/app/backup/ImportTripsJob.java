/*
 * Restores a database backup in one of two modes. Overwrite copies the extracted file over the
 * app's database file. Merge first runs the service-history and reminder imports, then copies each
 * backup trip that has records and matches no current trip. Merging switches between the current
 * database (reopenWithPragmas) and the backup (openImportDatabase): it reads both trip lists, then
 * for each new trip reads its GPS, bike and TPMS rows from the backup and switches back to write
 * them under a freshly created trip. Progress strings go to the flow in session.first, and the
 * finally block closes and reopens the database, deletes the extracted file and emits null.
 */
package app.backup;

import kotlin.io.FilesKt;
import kotlinx.coroutines.flow.MutableSharedFlow;

import android.net.Uri;

import app.importer.ImportTask;
import app.records2.BikeRecordDao;
import app.records2.GpsRecordDao;
import app.records2.TpmsRepo;
import app.records2.TripStore;

import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;
import com.pelderex.vespasnoop.repos.entities.RecTpms;
import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;


/**
 * Imports a database backup. The extracted database either replaces the current one or,
 * when merging, its trips that don't already exist in the current database are copied over.
 */
public final class ImportTripsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

	public final ImportTask session;
	public final Uri backupUri;
	public final boolean mergeExisting;

	public ImportTripsJob(ImportTask importer, Uri uri, boolean mergeExisting, kotlin.coroutines.Continuation continuation) {
		super(2, continuation);
		this.session = importer;
		this.backupUri = uri;
		this.mergeExisting = mergeExisting;
	}

	@Override
	public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
		// Rebuilds the job with the same session, URI and mode for the given continuation.
		return new ImportTripsJob(this.session, this.backupUri, this.mergeExisting, continuation);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((ImportTripsJob) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		MutableSharedFlow receiver = (MutableSharedFlow) this.session.first;
		// This sits outside the try, so a failed resume result skips the cleanup in finally.
		kotlin.ResultKt.throwOnFailure(result);

		try {
			// The database is closed before extraction, which the overwrite branch depends on
			// because it replaces DB.databaseFile on disk.
			DbOps.closeDatabase();
			File extracted = ImportTask.prepareImportFile(this.session, this.backupUri);
			// The file is kept on the session so the finally block can delete it whichever branch
			// runs.
			this.session.second = extracted;
			if (extracted != null && extracted.exists()) {
				if (!mergeExisting) {
					receiver.tryEmit("Moving extracted db");
					// Overwrite of the existing file is allowed, using an 8192-byte copy buffer.
					FilesKt.copyTo((File) this.session.second, DB.databaseFile, true, 8192);
				} else {
					ImportTask.importServiceHistory(this.session);
					ImportTask.importReminders(this.session);
					receiver.tryEmit("Loading existing Trip list");
					DbOps.reopenWithPragmas();
					// Each trip row carries the first and last rec_bike, rec_gps and rec_tpms ids
					// as extra columns, and trips come newest id first.
					ArrayList<RecTrip> existingTrips = TripStore.instance.queryTrips("select *, (select id from rec_bike where trip_id=rec_trip.id order by id asc limit 1) as 'bike_id_first', (select id from rec_bike where trip_id=rec_trip.id order by id desc limit 1) as 'bike_id_last', (select id from rec_gps where trip_id=rec_trip.id order by id asc limit 1) as 'gps_id_first', (select id from rec_gps where trip_id=rec_trip.id order by id desc limit 1) as 'gps_id_last', (select id from rec_tpms where trip_id=rec_trip.id order by id asc limit 1) as 'tpms_id_first', (select id from rec_tpms where trip_id=rec_trip.id order by id desc limit 1) as 'tpms_id_last' from rec_trip order by id desc", new String[0], 7, 0);
					receiver.tryEmit("Loading new Trip list");
					// Same query as above, run after openImportDatabase, to load the backup's trip
					// list.
					this.session.openImportDatabase();

					// Copy each new trip that doesn't exist in the current database
					for (RecTrip newTrip : TripStore.instance.queryTrips("select *, (select id from rec_bike where trip_id=rec_trip.id order by id asc limit 1) as 'bike_id_first', (select id from rec_bike where trip_id=rec_trip.id order by id desc limit 1) as 'bike_id_last', (select id from rec_gps where trip_id=rec_trip.id order by id asc limit 1) as 'gps_id_first', (select id from rec_gps where trip_id=rec_trip.id order by id desc limit 1) as 'gps_id_last', (select id from rec_tpms where trip_id=rec_trip.id order by id asc limit 1) as 'tpms_id_first', (select id from rec_tpms where trip_id=rec_trip.id order by id desc limit 1) as 'tpms_id_last' from rec_trip order by id desc", new String[0], 7, 0)) {
						// Backup trips with neither bike nor GPS records are skipped.
						if (newTrip.bikeFirst != null || newTrip.gpsFirst != null) {
							boolean alreadyExists = false;
							// This is a linear scan, so 3 backup trips against 100 current ones
							// make up to 300 isSameAs calls.
							Iterator<RecTrip> it = existingTrips.iterator();
							while (true) {
								if (it.hasNext()) {
									if (newTrip.isSameAs(it.next())) {
										alreadyExists = true;
										break;
									}
								} else {
									break;
								}
							}
							if (!alreadyExists) {
								String dateStr = newTrip.formatDate();
								// Rows must be read from the backup, and the previous trip's copy
								// left the current database open, so the backup is opened again
								// for every trip.
								this.session.openImportDatabase();
								receiver.tryEmit("Loading part 1/3\n" + dateStr);
								ArrayList<RecGpsFull> records = GpsRecordDao.readGpsPoints(newTrip.tripId, null, true, 0L, 0L, 0, 122);
								receiver.tryEmit("Loading part 2/3\n" + dateStr);
								ArrayList<RecBikeFull> records2 = BikeRecordDao.readBikeRecords(newTrip.tripId, Collections.singletonList("*"), true, 0L, 0L, 0, null, 0, 504);
								receiver.tryEmit("Loading part 3/3\n" + dateStr);
								ArrayList<RecTpms> records3 = TpmsRepo.readTrip(newTrip.tripId, 0L, 0L, 0, 30);
								// Switches back to the current database before the target trip is
								// created and the rows are written.
								DbOps.reopenWithPragmas();
								// The copy gets a new id in the current database, and only the
								// extras are carried over from the backup trip.
								RecTrip insertedTrip = TripStore.instance.createTrip(null, 0L);
								insertedTrip.extras = newTrip.extras;
								TripStore.saveTrip(insertedTrip);

								receiver.tryEmit("Saving part 1/3 (" + records.size() + ")\n" + dateStr);
								// Before the batch write, each GPS record has satelliteCount
								// zeroed and heading set from the new trip id cast to short.
								for (RecGpsFull gpsRec : records) {
									gpsRec.satelliteCount = 0;
									gpsRec.heading = (short) insertedTrip.tripId;
								}
								GpsRecordDao.writeGpsPoints(records.toArray(new RecGpsFull[0]));

								receiver.tryEmit("Saving part 2/3 (" + records2.size() + ")\n" + dateStr);
								// Bike rows get the same treatment: sourceId is zeroed and gear is
								// set from the new trip id.
								for (RecBikeFull bikeRec : records2) {
									bikeRec.sourceId = 0;
									bikeRec.gear = (short) insertedTrip.tripId;
								}
								BikeRecordDao.writeBikes(records2.toArray(new RecBikeFull[0]));

								receiver.tryEmit("Saving part 3/3 (" + records3.size() + ")\n" + dateStr);
								// TPMS rows have id zeroed and tripId set to the new trip id cast
								// to short.
								for (RecTpms tpms : records3) {
									tpms.id = 0;
									tpms.tripId = (short) insertedTrip.tripId;
								}
								TpmsRepo.writeTpms(records3.toArray(new RecTpms[0]));

								TripStore.instance.updateTrip(insertedTrip.tripId, false);
							}
						}
					}

					// Runs once, after all copies, and only in merge mode.
					TripStore.instance.renumberTrips();
				}
			} else {
				receiver.tryEmit("Prepare failed");
			}
			// This line is also reached after Prepare failed, so both messages are emitted in that
			// case.
			receiver.tryEmit("Import finished");
		} catch (Throwable th) {
			receiver.tryEmit("Prepare error\n" + th.getMessage());
		} finally {
			// Runs after success and after any caught error alike, so the database is reopened and
			// the extracted file removed even when a copy fails midway.
			DbOps.closeDatabase();
			DbOps.getDatabase(0, null, true, true);
			try {
				File extractedFile = (File) this.session.second;
				if (extractedFile != null) {
					extractedFile.delete();
				}
			} catch (Throwable th2) {
			}
			// Emitted last, after every other message.
			receiver.tryEmit(null);
		}
		return kotlin.Unit.INSTANCE;
	}
}
