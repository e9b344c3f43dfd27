/*
 * Keeps trip rows and their derived cache in the SQLite database, with rec_bike, rec_gps and
 * rec_tpms records tied to trips by trip_id. Loading goes through queryTrips, which decodes each
 * row's JSON cache and extras, resets a cache whose checksum fails, lets ensureLoaded compute what
 * the refresh bits ask for, and saves back any trip that changed; saveTrip sets the checksum
 * before writing. The static current trip is chosen by findOrCreateTrip and closed by
 * releaseCurrent, which trims or refreshes it. The other methods trim, delete, join, deduplicate
 * and renumber trips and records. Most methods assert they run on the database thread, while the
 * async loaders assert the opposite and switch to DB.dispatcher.
 */
package app.records2;

import android.location.Location;

import androidx.room.RoomDatabase;

import com.squareup.moshi.Moshi;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;

import android.database.AbstractCursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Build;

import app.dalritec.CursorHelper;
import app.backup.DbOps;
import app.backup.SyncWorker;
import app.backup.TripRenderer;
import app.importer.DbTrace;
import app.records.Record;
import app.util.DurationFormat;
import app.util.IntIntMap;
import app.util.IoUtils;
import app.util.JsonUtils;

import com.pelderex.vespasnoop.bikes.known.Known;
import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.db.DB_Impl;
import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import com.pelderex.vespasnoop.repos.entities.RecTripCache;
import com.pelderex.vespasnoop.repos.entities.RecTripExtras;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class TripStore {
    /**
     * The trip that recording currently goes into, or null. hasCurrentTrip locks instance, while
     * findOrCreateTrip and releaseCurrent lock the store they are called on, so reads and swaps
     * exclude each other when those methods are called through instance, as the calls in this
     * class are.
     */
    public static RecTrip current;
    /**
     * Shared store used by the static loaders and by the calls this class makes on itself.
     */
    public static final TripStore instance = new TripStore();
    /** The store under the name JoinTripLambda locks on when it reads current. */
    public static final TripStore Companion = instance;
    /**
     * Read by releaseCurrent when it closes the current trip: true trims trailing records, which
     * can delete the trip, and false only recomputes the trip's cache.
     */
    public static volatile boolean trimOnClose = true;
    /**
     * Every operation here calls begin with a label before its work and end after it; queryTrips
     * alone puts end in a finally block.
     */
    public static final DbTrace trace = new DbTrace(10);
    /**
     * The three record tables that carry a trip_id column; deleting, joining, renumbering,
     * deduplicating and normalizing all loop over them in this order.
     */
    public static final String[] tables = {"rec_gps", "rec_bike", "rec_tpms"};

    /**
     * Reads one trip by id together with the first and last row ids of its records, so queryTrips
     * can check the stored cache; refresh and flags go straight to ensureLoaded. Returns null when
     * no row has that id.
     */
    public final RecTrip loadTrip(int refresh, int flags, short tripId) {
        DbOps.assertDbThread();
        ArrayList<RecTrip> trips = queryTrips(new StringBuilder("select *").append(", (select id from rec_bike where trip_id=rec_trip.id order by id asc limit 1) as 'bike_id_first', (select id from rec_bike where trip_id=rec_trip.id order by id desc limit 1) as 'bike_id_last', (select id from rec_gps where trip_id=rec_trip.id order by id asc limit 1) as 'gps_id_first', (select id from rec_gps where trip_id=rec_trip.id order by id desc limit 1) as 'gps_id_last', (select id from rec_tpms where trip_id=rec_trip.id order by id asc limit 1) as 'tpms_id_first', (select id from rec_tpms where trip_id=rec_trip.id order by id desc limit 1) as 'tpms_id_last'").append(" from rec_trip where id=?").toString(), new String[]{String.valueOf((int) tripId)}, refresh, flags);
        return trips.isEmpty() ? null : (RecTrip) CollectionsKt.first(trips);
    }

    /**
     * Inserts an empty trip, then reloads it by its generated id with refresh 47, which is bits 1,
     * 2, 4, 8 and 32: ids, first and last records, counts and span, distance and stats. The id is
     * narrowed to short, so this relies on generated ids staying within the short range.
     */
    public final RecTrip createTrip(String mac, long sessionStartTime) {
        DbOps.assertDbThread();
        trace.begin("creating");
        RecTrip newTrip = new RecTrip();
        long newTripId = ((Number) DbOps.getDatabase(0, null, true, true).recordingDao().insertTrips(newTrip).get(0)).longValue();
        RecTrip trip = loadTrip(47, 0, (short) newTripId);
        // The session start and mac are set after the load, because the load's count-and-span step
        // rewrites timestamp from the records; saveTrip then stores them.
        trip.timestamp = sessionStartTime;
        trip.extras.mac = mac;
        saveTrip(trip);
        trace.end();
        return trip;
    }

    /**
     * Runs a query over rec_trip that must return id, time, cache and extras columns; when it also
     * returns bike_id_first, the five other id columns must follow it in the order loadTrip uses.
     * Each row becomes a RecTrip with its JSON decoded; after the cursor is closed ensureLoaded
     * fills what refresh asks for, and a trip is saved back when that changed its cache or its
     * checksum failed. Trips come back in cursor order.
     */
    public final ArrayList<RecTrip> queryTrips(String query, String[] args, int refresh, int flags) {
        DbOps.assertDbThread();
        ArrayList<RecTrip> trips = new ArrayList<>();
        // Parallel to trips by index: true where the stored cache failed its checksum and must be
        // written back even if ensureLoaded changes nothing.
        ArrayList<Boolean> check = new ArrayList<>();
        trace.begin("loading");
        SQLiteCursor cursor = DbOps.queryCursor(query, args);
        if (cursor.getCount() > 0) {
            trips.ensureCapacity(cursor.getCount());
        }
        int indexId = cursor.getColumnIndex("id");
        int indexDate = cursor.getColumnIndex("time");
        int indexInfo = cursor.getColumnIndex("cache");
        int indexDesc = cursor.getColumnIndex("extras");
        int indexBikeFirstId = cursor.getColumnIndex("bike_id_first");
        while (cursor.moveToNext()) {
            RecTrip trip = new RecTrip((short) cursor.getLong(indexId), cursor.getLong(indexDate), cursor.getString(indexInfo), cursor.getString(indexDesc));
            boolean updateDb = false;
            // A null parse result keeps the cache the RecTrip constructor set; the same holds for
            // extras below.
            RecTripCache cache = (RecTripCache) JsonUtils.fromJson(RecTripCache.class, trip.cacheJson);
            if (cache != null) {
                trip.cache = cache;
            }
            RecTripExtras extras = (RecTripExtras) JsonUtils.fromJson(RecTripExtras.class, trip.extrasJson);
            if (extras != null) {
                trip.extras = extras;
            }
            // the first/last row ids of the records follow "bike_id_first" in this column order
            if (indexBikeFirstId >= 0) {
                trip.cache.bike_id_first = cursor.getLong(indexBikeFirstId);
                trip.cache.bike_id_last = cursor.getLong(indexBikeFirstId + 1);
                trip.cache.gps_id_first = cursor.getLong(indexBikeFirstId + 2);
                trip.cache.gps_id_last = cursor.getLong(indexBikeFirstId + 3);
                trip.cache.tpms_id_first = cursor.getLong(indexBikeFirstId + 4);
                trip.cache.tpms_id_last = cursor.getLong(indexBikeFirstId + 5);
                trip.cache.loadedIds = true;
                // hash is what saveTrip stored from checksum before writing; on a mismatch the
                // stored cache is not taken as is, so the trip is reset, the fresh ids are put
                // back after the reset, and the row is marked for saving.
                if (trip.cache.hash != trip.cache.checksum()) {
                    trip.reset();
                    trip.cache.bike_id_first = cursor.getLong(indexBikeFirstId);
                    trip.cache.bike_id_last = cursor.getLong(indexBikeFirstId + 1);
                    trip.cache.gps_id_first = cursor.getLong(indexBikeFirstId + 2);
                    trip.cache.gps_id_last = cursor.getLong(indexBikeFirstId + 3);
                    trip.cache.tpms_id_first = cursor.getLong(indexBikeFirstId + 4);
                    trip.cache.tpms_id_last = cursor.getLong(indexBikeFirstId + 5);
                    trip.cache.loadedIds = true;
                    updateDb = true;
                }
            } else {
                // Without the id columns the cache has nothing to be checked against, so the trip
                // is reset in every such case.
                trip.reset();
            }
            trips.add(trip);
            check.add(Boolean.valueOf(updateDb));
        }
        // The cursor is closed before the ensureLoaded loop because that loop runs its own
        // queries, including nested queryTrips calls.
        IoUtils.closeQuietly(cursor);
        try {
            int index = 0;
            for (RecTrip trip : trips) {
                // ensureLoaded returns true only when it computed counts, distance or stats; the
                // check entry catches trips whose checksum failed but that needed nothing new.
                if (ensureLoaded(trip, refresh, flags) || check.get(index)) {
                    saveTrip(trip);
                }
                index++;
            }
            return trips;
        } finally {
            trace.end();
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Pages over rec_trip with SQLite's limit offset,count. The id subqueries are added only when
     * refresh has bit 1, and with no order by the trips come in whatever order SQLite returns. The
     * flags passed to ensureLoaded are always 0 here.
     */
    public final ArrayList<RecTrip> loadRange(long offset, int count, int refresh) {
        return queryTrips("select *" + ((refresh & 1) == 1 ? ", (select id from rec_bike where trip_id=rec_trip.id order by id asc limit 1) as 'bike_id_first', (select id from rec_bike where trip_id=rec_trip.id order by id desc limit 1) as 'bike_id_last', (select id from rec_gps where trip_id=rec_trip.id order by id asc limit 1) as 'gps_id_first', (select id from rec_gps where trip_id=rec_trip.id order by id desc limit 1) as 'gps_id_last', (select id from rec_tpms where trip_id=rec_trip.id order by id asc limit 1) as 'tpms_id_first', (select id from rec_tpms where trip_id=rec_trip.id order by id desc limit 1) as 'tpms_id_last'" : "") + " from rec_trip limit ?,?", new String[]{String.valueOf(offset), String.valueOf(count)}, refresh, 0);
    }

    /**
     * Bit 4 of mask forces refresh to 0, so rows are returned without any cache loading.
     */
    public static ArrayList<RecTrip> loadRangeFromStart(int count, int refresh, int mask) {
        return instance.loadRange(0L, count, (mask & 4) != 0 ? 0 : refresh);
    }

    /**
     * Must be called off the database thread: runs a TripQueryJob on DB.dispatcher and returns
     * what withContext returns, either the result or the coroutine suspension marker.
     */
    public static Object loadTripsAsync(long offset, int count, int refresh, Continuation continuation) {
        DbOps.assertNotDbThread();
        return BuildersKt.withContext(DB.dispatcher, new TripQueryJob(count, refresh, offset, null), continuation);
    }

    /**
     * Loads every trip from the start with refresh 0; mask is not read.
     */
    public static Object loadAllTripsAsync(Continuation continuation, int mask) {
        return loadTripsAsync(0L, Integer.MAX_VALUE, 0, continuation);
    }

    /**
     * current is read under the lock on instance, so a swap in progress in findOrCreateTrip or
     * releaseCurrent is waited for.
     */
    public static final boolean hasCurrentTrip() {
        boolean active;
        synchronized (instance) {
            active = current != null;
        }
        return active;
    }

    /**
     * current is cleared before the trip is trimmed or updated, all while holding the lock, so no
     * caller picks up a trip that is being trimmed. Trimming deletes the trip when no bike records
     * remain.
     */
    public final void releaseCurrent() {
        DbOps.assertDbThread();
        synchronized (this) {
            RecTrip trip = current;
            current = null;
            if (trip != null) {
                if (trimOnClose) {
                    instance.trimTrip(trip.tripId);
                } else {
                    instance.updateTrip(trip.tripId, false);
                }
            }
        }
    }

    /**
     * Returns the trip that records for mac should go to and makes it current. The current trip is
     * kept when its mac equals mac, two nulls counting as equal, or when it has no mac yet, in
     * which case it takes this one. Otherwise current is released and the newest trip by id is
     * continued when it is from the same day; a new trip is created when none fits or when the
     * found trip already has a different non-empty mac.
     */
    public final RecTrip findOrCreateTrip(String mac, long sessionStartTime) {
        DbOps.assertDbThread();
        synchronized (this) {
            RecTrip trip = current;
            if (trip != null) {
                if (Intrinsics.areEqual(mac, trip.extras.mac)) {
                    return trip;
                }
                String it = trip.extras.mac;
                if (it == null || it.length() == 0) {
                    trip.extras.mac = mac;
                    if (trip.tripId > 0) {
                        // A trip with id 0 or below has no row to update yet, so it is saved only
                        // when its id is positive.
                        saveTrip(trip);
                    }
                    return trip;
                }
                // releaseCurrent takes the same monitor again; Java monitors are reentrant, so
                // this does not block.
                instance.releaseCurrent();
            }
            trace.begin("autoCreate");
            // refresh 5 is bits 1 and 4, so ids, counts and time span are computed before
            // getMaxTime is called.
            ArrayList<RecTrip> items = instance.queryTrips("select *, (select id from rec_bike where trip_id=rec_trip.id order by id asc limit 1) as 'bike_id_first', (select id from rec_bike where trip_id=rec_trip.id order by id desc limit 1) as 'bike_id_last', (select id from rec_gps where trip_id=rec_trip.id order by id asc limit 1) as 'gps_id_first', (select id from rec_gps where trip_id=rec_trip.id order by id desc limit 1) as 'gps_id_last', (select id from rec_tpms where trip_id=rec_trip.id order by id asc limit 1) as 'tpms_id_first', (select id from rec_tpms where trip_id=rec_trip.id order by id desc limit 1) as 'tpms_id_last' from rec_trip order by id desc limit 1", new String[0], 5, 0);
            RecTrip trip2;
            if (!items.isEmpty()) {
                trip2 = (RecTrip) CollectionsKt.first(items);
                long maxTime = trip2.getMaxTime();
                // the last trip is only continued on the same day
                if (maxTime > 0L && sessionStartTime >= maxTime) {
                    // calendarSlot6 is a thread-local formatter; the trip is continued only when
                    // it formats both times to the same string.
                    ThreadLocal dayFormat = DurationFormat.calendarSlot6;
                    if (!Intrinsics.areEqual(((SimpleDateFormat) dayFormat.get()).format(new Date(sessionStartTime)),
                            ((SimpleDateFormat) dayFormat.get()).format(new Date(maxTime)))) {
                        trip2 = null;
                    }
                } else {
                    trip2 = null;
                }
            } else {
                trip2 = null;
            }
            if (trip2 != null) {
                // With no mac given, the found trip is continued whatever mac it holds; a found
                // trip with an empty mac is continued with its mac left as stored.
                if (mac != null && mac.length() != 0) {
                    String it2 = trip2.extras.mac;
                    if (it2 != null && it2.length() != 0 && !Intrinsics.areEqual(trip2.extras.mac, mac)) {
                        trip2 = instance.createTrip(mac, sessionStartTime);
                    }
                }
            } else {
                trip2 = instance.createTrip(mac, sessionStartTime);
            }
            trace.end();
            current = trip2;
            return trip2;
        }
    }

    /**
     * Drops the records at the tail of a trip that come after it last stopped, then deletes the
     * trip if no bike records remain or recomputes its cache otherwise. Bike records decide the
     * cut point, gps records only when the trip has no bike records, and tpms rows are cut at the
     * same time but never decide it.
     */
    public final void trimTrip(short tripId) {
        DbOps.assertDbThread();
        trace.begin("trimming");
        int bikeRecordsCount = BikeRecordDao.countBikeRecords(tripId);
        int gpsPointsCount = GpsRecordDao.countGpsPoints(tripId);
        TpmsRepo.countForTrip(tripId);
        long bikeLastStoppedTime;
        long bikeLastMovingTime;
        if (bikeRecordsCount > 0) {
            // Walking newest first, each stopped row overwrites the stopped time until the first
            // moving row ends the walk, so the stopped time ends up as the first stop after the
            // last movement. Example: times and speeds 500/0, 400/0, 300/20 give stopped 400 and
            // moving 300. With no moving row, moving stays 0 and stopped holds the oldest row's
            // time.
            AbstractCursor cursor = DbOps.queryCursor("select time,speed from rec_bike where trip_id=? order by id desc", new String[]{String.valueOf((int) tripId)});
            bikeLastStoppedTime = 0L;
            while (true) {
                if (cursor.moveToNext()) {
                    if (cursor.getInt(1) <= 0) {
                        bikeLastStoppedTime = cursor.getLong(0);
                        continue;
                    }
                    bikeLastMovingTime = cursor.getLong(0);
                } else {
                    bikeLastMovingTime = 0L;
                }
                IoUtils.closeQuietly(cursor);
                break;
            }
        } else {
            bikeLastStoppedTime = 0L;
            bikeLastMovingTime = 0L;
        }
        long gpsLastStoppedTime;
        long gpsLastMovingTime;
        if (gpsPointsCount > 0) {
            // Same walk as for the bike records, over gps speeds.
            AbstractCursor cursor = DbOps.queryCursor("select time,speed from rec_gps where trip_id=? order by id desc", new String[]{String.valueOf((int) tripId)});
            gpsLastStoppedTime = 0L;
            while (true) {
                if (cursor.moveToNext()) {
                    if (cursor.getInt(1) <= 0) {
                        gpsLastStoppedTime = cursor.getLong(0);
                        continue;
                    }
                    gpsLastMovingTime = cursor.getLong(0);
                } else {
                    gpsLastMovingTime = 0L;
                }
                IoUtils.closeQuietly(cursor);
                break;
            }
        } else {
            gpsLastStoppedTime = 0L;
            gpsLastMovingTime = 0L;
        }
        // records from just after the last movement onwards are dropped
        long refTime = Long.MAX_VALUE;
        // With the example above, refTime becomes 401 and cutTime 1401, so rows at or after 1401
        // go from all three tables. When the newest bike row is moving, the cut starts just past
        // that row. Bike records with no moving row give refTime 0, which deletes every record
        // with a non-negative time and so, below, the trip itself.
        if (bikeLastMovingTime != 0) {
            if (bikeLastStoppedTime != 0) {
                refTime = bikeLastStoppedTime + 1;
            } else {
                refTime = bikeLastMovingTime + 1;
            }
        } else if (bikeRecordsCount <= 0) {
            // With no bike records, gps times pick the cut the same way, and gps rows that never
            // move still give one, just past the oldest row. With no gps rows either, refTime
            // stays at Long.MAX_VALUE and nothing is deleted.
            if (bikeRecordsCount == 0 && (gpsLastMovingTime != 0 || gpsLastStoppedTime != 0)) {
                if (gpsLastStoppedTime != 0) {
                    refTime = gpsLastStoppedTime + 1;
                } else {
                    refTime = gpsLastMovingTime + 1;
                }
            }
        } else {
            refTime = 0;
        }
        if (refTime != Long.MAX_VALUE) {
            // 1000 is added past the reference, so records up to 1000 after the first stop are
            // kept; a refTime of 0 stays 0.
            long cutTime = refTime > 0 && refTime != Long.MAX_VALUE ? refTime + 1000 : refTime;
            String[] args = {String.valueOf((int) tripId), String.valueOf(cutTime)};
            DbOps.queryFirstValue("delete from rec_bike where trip_id=? and time>=?", args);
            DbOps.queryFirstValue("delete from rec_gps where trip_id=? and time>=?", args);
            DbOps.queryFirstValue("delete from rec_tpms where trip_id=? and time>=?", args);
        }
        int bikeRecordsCount2 = BikeRecordDao.countBikeRecords(tripId);
        GpsRecordDao.countGpsPoints(tripId);
        TpmsRepo.countForTrip(tripId);
        // The count after deletion decides: with no bike records left the trip row and any
        // remaining records go, otherwise updateTrip recomputes the cache from what is left.
        if (bikeRecordsCount2 == 0) {
            deleteTrip(tripId);
        } else {
            updateTrip(tripId, false);
        }
        trace.end();
    }

    public static void normalizeRowIds() {
        DbOps.assertDbThread();
        DbOps.reopenWithPragmas();
        for (String table : tables) {
            // The tracer for the table is picked by the name's hashCode and confirmed with equals;
            // a name outside the three known tables throws.
            DbTrace dbTrace = table.hashCode() != -814481872 ? table.hashCode() != -813938831 ? table.hashCode() != 1082110075 ? null : table.equals("rec_gps") ? GpsRecordDao.tracer : null : table.equals("rec_tpms") ? TpmsRepo.log : null : table.equals("rec_bike") ? BikeRecordDao.tracer : null;
            if (dbTrace == null) {
                throw new AssertionError("missing status stack for ".concat(table));
            }
            dbTrace.begin("sort");
            String query = "SELECT id FROM " + table + " ORDER BY time";
            ArrayList<String> bindings = new ArrayList<>();
            SQLiteCursor cursor = DbOps.queryCursor(query, bindings.toArray(new String[0]));
            if (Build.VERSION.SDK_INT >= 28) {
                cursor.setWindow(CursorHelper.createWindow());
                CursorHelper.apply(cursor);
            }
            cursor.getCount();
            int indexRowId = cursor.getColumnIndex("id");
            int lastStoredId = -1;
            // from the first row out of time order on, rows get fresh ids above the current maximum
            while (cursor.moveToNext()) {
                int rowId = cursor.getInt(indexRowId);
                if (rowId > lastStoredId) {
                    lastStoredId = rowId;
                    continue;
                }
                // max(id) is read once, at the first out-of-order row, and each moved row takes
                // the next number up. Example: ids in time order 1, 2, 5, 3, 4 with max 5 turn 3
                // into 6 and 4 into 7, giving 1, 2, 5, 6, 7; every row after that point is moved,
                // even ones already in order, and the outer loop then ends.
                long nextFreeId = (Long) DbOps.queryValue("SELECT max(id) FROM ".concat(table)) + 1L;
                String[] binds = {"", ""};
                String update = "UPDATE " + table + " SET id=? WHERE id=?";
                do {
                    int oldRowId = cursor.getInt(indexRowId);
                    binds[0] = String.valueOf(nextFreeId);
                    binds[1] = String.valueOf(oldRowId);
                    DbOps.queryFirstValue(update, binds);
                    nextFreeId++;
                } while (cursor.moveToNext());
                break;
            }
            IoUtils.closeQuietly(cursor);
            DbTrace dbTrace2 = table.hashCode() != -814481872 ? table.hashCode() != -813938831 ? table.hashCode() != 1082110075 ? null : table.equals("rec_gps") ? GpsRecordDao.tracer : null : table.equals("rec_tpms") ? TpmsRepo.log : null : table.equals("rec_bike") ? BikeRecordDao.tracer : null;
            if (dbTrace2 == null) {
                throw new AssertionError("missing status stack for ".concat(table));
            }
            dbTrace2.end();
        }
        DbOps.closeDatabase();
    }

    /**
     * Gives trips ids that follow their order under RecordComparator(8) by moving the trips from
     * the first mismatch onward to new ids and repointing every record table at each new id.
     */
    public final void renumberTrips() {
        trace.begin("sort");
        ArrayList<RecTrip> trips = loadRange(0L, Integer.MAX_VALUE, 5);
        List sortedById = CollectionsKt.sortedWith(trips, new RecordComparator(7));
        List sortedByDate = CollectionsKt.sortedWith(trips, new RecordComparator(8));
        int size = trips.size();
        int index = 0;
        // from the first position where both orders differ, trips get new ids above the current maximum
        while (index < size) {
            RecTrip other1 = (RecTrip) sortedById.get(index);
            RecTrip other2 = (RecTrip) sortedByDate.get(index);
            if (other1.tripId == other2.tripId) {
                index++;
                continue;
            }
            Iterator<RecTrip> iterator = trips.iterator();
            if (!iterator.hasNext()) {
                throw new NoSuchElementException();
            }
            // The new ids start above the largest id of all trips, not only of those being moved.
            // Example: if order 7 gives ids 1, 2, 3 and order 8 gives 1, 3, 2, they differ at the
            // second place, the max is 3, so trip 3 becomes 4 and trip 2 becomes 5.
            int maxId = iterator.next().tripId;
            while (iterator.hasNext()) {
                short tripId = iterator.next().tripId;
                if (maxId < tripId) {
                    maxId = tripId;
                }
            }
            int size2 = trips.size();
            for (; index < size2; index++) {
                String[] args = new String[2];
                maxId++;
                // maxId is narrowed to short at each step, matching the short trip ids.
                maxId = (short) maxId;
                RecTrip oldTrip = (RecTrip) sortedByDate.get(index);
                args[0] = String.valueOf(maxId);
                args[1] = String.valueOf((int) oldTrip.tripId);
                DbOps.queryFirstValue("update rec_trip set id=? where id=?", args);
                for (String table : tables) {
                    DbOps.queryFirstValue("update " + table + " set trip_id=? where trip_id=?", new String[]{String.valueOf(maxId), String.valueOf((int) oldTrip.tripId)});
                }
            }
            break;
        }
        trace.end();
    }

    /**
     * Recomputes a trip's whole cache: loadTrip with refresh 3 brings ids and first and last
     * records, the loaded flags are cleared, ensureLoaded runs with 47 plus 16 when forceBack asks
     * for distance from every gps point, and the result is saved. A missing trip is skipped.
     */
    public final void updateTrip(short tripId, boolean forceBack) {
        DbOps.assertDbThread();
        trace.begin("updating");
        RecTrip trip = loadTrip(3, 0, tripId);
        if (trip != null) {
            RecTripCache cache = trip.cache;
            cache.loadedIds = false;
            cache.loadedInfo = false;
            cache.loadedDist = false;
            cache.loadedStats = false;
            // Clearing loadedIds makes ensureLoaded query the ids again; when they match, the
            // records already read by loadTrip are kept, and when they differ they are dropped and
            // read again.
            ensureLoaded(trip, (forceBack ? 16 : 0) | 47, 0);
            saveTrip(trip);
        }
        trace.end();
    }

    /**
     * Deletes the trip row and then every record in the three tables that points to it.
     */
    public static void deleteTrip(short tripId) {
        DbOps.assertDbThread();
        trace.begin("deleting");
        DbOps.queryFirstValue("delete from rec_trip where id=?", new String[]{String.valueOf((int) tripId)});
        for (String table : tables) {
            DbOps.queryFirstValue("delete from " + table + " where trip_id=?", new String[]{String.valueOf((int) tripId)});
        }
        trace.end();
    }

    /**
     * Moves every record of tripToRemove onto tripToKeep, deletes the removed trip's row, drops
     * rows with repeated times, then recomputes the kept trip's cache with distance from every gps
     * point.
     */
    public final void joinTrips(RecTrip tripToRemove, RecTrip tripToKeep) {
        DbOps.assertDbThread();
        trace.begin("joining");
        DbOps.reopenWithPragmas();
        for (String table : tables) {
            DbOps.queryFirstValue("update " + table + " set trip_id=? where trip_id=?", new String[]{String.valueOf((int) tripToKeep.tripId), String.valueOf((int) tripToRemove.tripId)});
        }
        DbOps.queryFirstValue("delete from rec_trip where id=?", new String[]{String.valueOf((int) tripToRemove.tripId)});
        // Deduplication runs after the move, since both trips may hold rows with the same time,
        // and before updateTrip so counts and span see only the kept rows.
        removeDuplicateRows(tripToKeep);
        updateTrip(tripToKeep.tripId, true);
        trace.end();
        DbOps.closeDatabase();
    }

    /**
     * Loads the parts of the trip cache asked for by the bits of refresh:
     * 1 row ids, 2 first and last records, 4 counts and time span, 8 distance,
     * 16 distance from every gps point, 32 average speed and fuel use.
     */
    public final boolean ensureLoaded(RecTrip trip, int refresh, int flags2) {
        // flags2 is passed only to readBikeLite. The result is true when counts and span, distance
        // or stats were computed, which queryTrips uses to decide on saving; loading only ids or
        // records returns false.
        DbOps.assertDbThread();
        int flags = refresh;
        if ((flags & 13) == 13 || (flags & 37) == 37) {
            flags |= 5;
        }
        // Counts and span read the first and last records, so asking for them while info is not
        // loaded also asks for bit 2.
        if ((flags & 5) == 5 && !trip.cache.loadedInfo) {
            flags |= 3;
        }
        if ((flags & 3) == 3) {
            flags |= 1;
        }
        boolean changed = false;
        if ((flags & 1) == 1 && !trip.cache.loadedIds) {
            // The ids are read fresh with refresh 1; the nested queryTrips marks them loaded, so
            // its own ensureLoaded call does no further work.
            RecTrip orig = (RecTrip) CollectionsKt.firstOrNull(queryTrips("select *, (select id from rec_bike where trip_id=rec_trip.id order by id asc limit 1) as 'bike_id_first', (select id from rec_bike where trip_id=rec_trip.id order by id desc limit 1) as 'bike_id_last', (select id from rec_gps where trip_id=rec_trip.id order by id asc limit 1) as 'gps_id_first', (select id from rec_gps where trip_id=rec_trip.id order by id desc limit 1) as 'gps_id_last', (select id from rec_tpms where trip_id=rec_trip.id order by id asc limit 1) as 'tpms_id_first', (select id from rec_tpms where trip_id=rec_trip.id order by id desc limit 1) as 'tpms_id_last' from rec_trip where id=?", new String[]{String.valueOf((int) trip.tripId)}, 1, 0));
            if (orig == null) {
                throw new AssertionError("DB load trips  can't update non existent trip");
            }
            RecTripCache cache = trip.cache;
            RecTripCache origCache = orig.cache;
            // When any first or last id moved, records were added or removed, so the stored cache
            // is replaced by the fresh one and the record objects are dropped to be read again.
            if (cache.bike_id_first != origCache.bike_id_first || cache.bike_id_last != origCache.bike_id_last || cache.gps_id_first != origCache.gps_id_first || cache.gps_id_last != origCache.gps_id_last || cache.tpms_id_first != origCache.tpms_id_first || cache.tpms_id_last != origCache.tpms_id_last) {
                trip.cache = origCache;
                trip.bikeFirst = null;
                trip.bikeLast = null;
                trip.gpsFirst = null;
                trip.gpsLast = null;
                trip.tpmsFirst = null;
                trip.tpmsLast = null;
                trip.hasCache = false;
                if ((flags & 5) == 5 && !origCache.loadedInfo) {
                    flags |= 3;
                }
            }
            trip.cache.loadedIds = true;
        }
        if ((flags & 3) == 3 && !trip.hasCache) {
            if (trip.cache.loadedIds) {
                // A zero id means there is no such record for the trip, and the matching field
                // keeps its value.
                if (trip.cache.bike_id_first != 0L) {
                    trip.bikeFirst = (RecBikeFull) BikeRecordDao.readBikeLite(flags2, trip.cache.bike_id_first);
                }
                if (trip.cache.bike_id_last != 0L) {
                    trip.bikeLast = (RecBikeFull) BikeRecordDao.readBikeLite(flags2, trip.cache.bike_id_last);
                }
                if (trip.cache.gps_id_first != 0L) {
                    trip.gpsFirst = GpsRecordDao.readGpsPoint(trip.cache.gps_id_first);
                }
                if (trip.cache.gps_id_last != 0L) {
                    trip.gpsLast = GpsRecordDao.readGpsPoint(trip.cache.gps_id_last);
                }
                if (trip.cache.tpms_id_first != 0L) {
                    trip.tpmsFirst = TpmsRepo.readOne(trip.cache.tpms_id_first);
                }
                if (trip.cache.tpms_id_last != 0L) {
                    trip.tpmsLast = TpmsRepo.readOne(trip.cache.tpms_id_last);
                }
                trip.hasCache = true;
            } else {
                throw new AssertionError("DB load trips  ids should already be loaded");
            }
        }
        if ((flags & 5) == 5 && !trip.cache.loadedInfo) {
            if (trip.hasCache) {
                trip.cache.bikeCnt = BikeRecordDao.countBikeRecords(trip.tripId);
                trip.cache.gpsCnt = GpsRecordDao.countGpsPoints(trip.tripId);
                trip.cache.tpmsCnt = TpmsRepo.countForTrip(trip.tripId);
                // The old timestamp is kept as a fallback for a trip with no records, with 0,
                // negatives and Long.MAX_VALUE treated as unset.
                long timeMin = trip.timestamp;
                if (timeMin <= 0L || timeMin == Long.MAX_VALUE) {
                    timeMin = 0L;
                }
                trip.timestamp = Long.MAX_VALUE;
                long timeMax;
                // Example: bike records from 1000 to 5000 and tpms from 800 to 4000 give timestamp
                // 800 and timeMax 5000. The last record is read whenever the first is present.
                if (trip.bikeFirst != null) {
                    trip.timestamp = Math.min(trip.timestamp, trip.bikeFirst.timestamp);
                    timeMax = Math.max(0L, trip.bikeLast.timestamp);
                } else {
                    timeMax = 0L;
                }
                if (trip.gpsFirst != null) {
                    trip.timestamp = Math.min(trip.timestamp, trip.gpsFirst.id);
                    timeMax = Math.max(timeMax, trip.gpsLast.id);
                }
                if (trip.tpmsFirst != null) {
                    trip.timestamp = Math.min(trip.timestamp, trip.tpmsFirst.time);
                    timeMax = Math.max(timeMax, trip.tpmsLast.time);
                }
                if (trip.timestamp <= 0L || trip.timestamp == Long.MAX_VALUE) {
                    trip.timestamp = timeMin;
                }
                if (timeMax <= 0L || timeMax == Long.MAX_VALUE) {
                    timeMax = trip.timestamp;
                }
                // If a fallback start lies after the records' end, the two are swapped so
                // timestamp never exceeds timeMax; 9000 and 5000 become 5000 and 9000.
                if (trip.timestamp > timeMax) {
                    long timeMax2 = trip.timestamp;
                    trip.timestamp = timeMax;
                    timeMax = timeMax2;
                }
                trip.cache.timeMax = timeMax;
                trip.cache.loadedInfo = true;
                changed = true;
            } else {
                throw new AssertionError("DB load trips  packets should already be loaded");
            }
        }
        if ((flags & 13) == 13 && !trip.cache.loadedDist) {
            // Example: with bit 16 every row is read; otherwise 23,000 gps points give round(4.6)
            // = 5, so rows whose id is divisible by 5, and 500 points give round(0.1) = 0, clamped
            // up to 1. The filter is on row id, not on row position.
            int step = (flags & 16) == 16 ? 1 : 0;
            if (trip.cache.loadedInfo) {
                if (step == 0) {
                    step = RangesKt.coerceIn(Math.round(trip.cache.gpsCnt / 5000.0f), 1, 20);
                }
                SQLiteCursor cursor = DbOps.queryCursor("select time,lat,lon from rec_gps where trip_id=? and (id % ?)=0 order by id asc", new String[]{String.valueOf((int) trip.tripId), String.valueOf(step)});
                if (Build.VERSION.SDK_INT >= 28) {
                    cursor.setWindow(CursorHelper.createWindow());
                    CursorHelper.apply(cursor);
                }
                cursor.getCount();
                double totalDist = 0.0d;
                double minLat = Double.MAX_VALUE;
                double minLon = Double.MAX_VALUE;
                // Bounds start at the opposite extremes; minLat still at Double.MAX_VALUE
                // afterwards means no point was counted, and gpsMinMax is then left as it was.
                double maxLat = -1.7976931348623157E308d;
                double maxLon = -1.7976931348623157E308d;
                if (cursor.moveToNext()) {
                    float[] dist = new float[1];
                    long lastTimestamp = cursor.getLong(0);
                    double lastLat = cursor.getDouble(1);
                    double lastLon = cursor.getDouble(2);
                    while (cursor.moveToNext()) {
                        long timestamp = cursor.getLong(0);
                        double lat = cursor.getDouble(1);
                        double lon = cursor.getDouble(2);
                        if (lat == 0.0d && lon == 0.0d) {
                            continue;
                        }
                        // gaps of a minute or more are not counted as distance
                        if ((lastLat != 0.0d || lastLon != 0.0d) && timestamp - lastTimestamp < 60000L) {
                            // distanceBetween writes the distance in meters into dist[0].
                            Location.distanceBetween(lastLat, lastLon, lat, lon, dist);
                            totalDist += dist[0];
                        }
                        // A point at 0,0 is skipped: it adds no distance, leaves the bounds alone
                        // and does not become the previous point. The first row only seeds the
                        // previous point.
                        if (minLat > lat) {
                            minLat = lat;
                        }
                        if (maxLat < lat) {
                            maxLat = lat;
                        }
                        if (minLon > lon) {
                            minLon = lon;
                        }
                        if (maxLon < lon) {
                            maxLon = lon;
                        }
                        lastTimestamp = timestamp;
                        lastLat = lat;
                        lastLon = lon;
                    }
                }
                IoUtils.closeQuietly(cursor);
                trip.cache.dist = totalDist;
                trip.cache.loadedDist = true;
                if (minLat != Double.MAX_VALUE) {
                    // Stored as minLat, minLon, maxLat, maxLon.
                    trip.cache.gpsMinMax = Arrays.asList(new Double[]{minLat, minLon, maxLat, maxLon});
                    trip.cache.loadedDist = true;
                }
                changed = true;
            } else {
                throw new AssertionError("DB load trips  info should already be loaded");
            }
        }
        if ((flags & 37) == 37 && !trip.cache.loadedStats) {
            if (trip.cache.loadedInfo) {
                trip.cache.loadedStats = false;
                trip.cache.avgSpeed = 0.0d;
                trip.cache.avgFuel = 0.0d;
                // Example: 30,000 bike records give round(4.0) = 4, and fewer than 3,750 give 1;
                // the value is passed on to readBikeRecords.
                int limit = RangesKt.coerceIn(Math.round(trip.cache.bikeCnt / 7500.0f), 1, 200);
                List columns = Arrays.asList(new String[]{"time", Known.abs608_7_16_frontWheel.tag, Known.ecu304_31_8_fuelUse.tag});
                // Only rows whose value under the rpm tag is above 0 are read.
                String where = "(" + Known.ecu288_15_16_rpm.tag + ">0)";
                ArrayList<RecBikeLite> bikePoints = BikeRecordDao.readBikeRecords(trip.tripId, columns, false, 0L, 0L, limit, where, 0, 312);
                if (!bikePoints.isEmpty()) {
                    double avgSpeedSum = 0.0d;
                    double avgFuelSum = 0.0d;
                    double sSpeed = 0.0d;
                    double sSpeedFlow = 0.0d;
                    double sFuel = 0.0d;
                    long totalTime = 0L;
                    long lastTimestamp = 0L;
                    for (RecBikeLite point : bikePoints) {
                        long timestamp = point.timestamp;
                        long delta = timestamp - lastTimestamp;
                        // The first point has lastTimestamp 0, so its delta is large and counts as
                        // 1000; any later gap of 10000 or more also counts as 1000.
                        if (delta >= 10000L) {
                            delta = 1000L;
                        }
                        Record speedRaw = Known.abs608_7_16_frontWheel;
                        IntIntMap values = point.channelData;
                        int indexSpeed = values.indexOfKey(speedRaw.packed);
                        // A channel missing from the point counts as 0; otherwise the raw value is
                        // multiplied by the record's value field and its scale field is added.
                        double speed = indexSpeed < 0 ? 0.0d : values.valueAt(indexSpeed) * speedRaw.value + speedRaw.scale;
                        Record fuelRaw = Known.ecu304_31_8_fuelUse;
                        IntIntMap values2 = point.channelData;
                        int indexFuel = values2.indexOfKey(fuelRaw.packed);
                        double fuel;
                        if (indexFuel < 0) {
                            fuel = 0.0d;
                        } else {
                            fuel = fuelRaw.scale + values2.valueAt(indexFuel) * fuelRaw.value;
                        }
                        // smoothed speed, fuel flow and their ratio, weighted by time
                        sSpeed = speed * 0.25d + sSpeed * 0.75d;
                        avgSpeedSum = sSpeed * delta + avgSpeedSum;
                        sSpeedFlow = fuel * 0.25d + sSpeedFlow * 0.75d;
                        double ratio;
                        if (sSpeedFlow == 0.0d) {
                            ratio = 0.0d;
                        } else {
                            ratio = sSpeed / sSpeedFlow;
                            // The ratio is capped at 60, and a zero smoothed flow gives 0 instead
                            // of a division.
                            if (ratio > 60.0d) {
                                ratio = 60.0d;
                            }
                        }
                        sFuel = ratio * 0.1d + sFuel * 0.9d;
                        avgFuelSum = delta * sFuel + avgFuelSum;
                        totalTime += delta;
                        lastTimestamp = timestamp;
                    }
                    // Both averages are the delta-weighted sums divided by the total time, or 0
                    // when no time was counted.
                    trip.cache.avgSpeed = totalTime == 0L ? 0.0d : avgSpeedSum / totalTime;
                    trip.cache.avgFuel = totalTime == 0L ? 0.0d : avgFuelSum / totalTime;
                    trip.cache.loadedStats = true;
                }
                // Without bike points, gps speeds give the average speed and fuel stays 0.
                if (!trip.cache.loadedStats) {
                    // Example: 10,000 gps points give round(5.0) = 5; the value is passed on to
                    // readGpsPoints.
                    int limit2 = RangesKt.coerceIn(Math.round(trip.cache.gpsCnt / 2000.0f), 1, 20);
                    List gpsColumns = Arrays.asList(new String[]{"time", "speed"});
                    ArrayList<GeoPoint> gpsPoints = GpsRecordDao.readGpsPoints(trip.tripId, gpsColumns, false, 0L, 0L, limit2, 56);
                    if (!gpsPoints.isEmpty()) {
                        double avgSpeedSum = 0.0d;
                        double sSpeed = 0.0d;
                        long totalTime = 0L;
                        long lastTimestamp = 0L;
                        for (GeoPoint point : gpsPoints) {
                            // The loop treats the point's id as its time and its accuracy as its
                            // speed; gaps of 10000 or more count as 10000 here, not 1000 as in the
                            // bike loop.
                            long timestamp = point.id;
                            long delta = timestamp - lastTimestamp;
                            if (delta >= 10000L) {
                                delta = 10000L;
                            }
                            sSpeed = sSpeed * 0.75d + point.accuracy * 0.25d;
                            avgSpeedSum += delta * sSpeed;
                            totalTime += delta;
                            lastTimestamp = timestamp;
                        }
                        trip.cache.avgSpeed = totalTime == 0L ? 0.0d : avgSpeedSum / totalTime;
                        trip.cache.avgFuel = 0.0d;
                        trip.cache.loadedStats = true;
                    }
                }
                // Stats are marked loaded even when neither source had points, so they are not
                // tried again; both averages then stay 0.
                if (!trip.cache.loadedStats) {
                    trip.cache.loadedStats = true;
                }
                changed = true;
            } else {
                throw new AssertionError("DB load trips  info should already be loaded");
            }
        }
        return changed;
    }

    /**
     * For each record table, deletes the trip's rows whose time equals the time of the row before
     * them once sorted with the TripFieldSelector comparator, so equal times are caught only where
     * that sort puts them next to each other. The first row of each run is kept: times 10, 10, 10,
     * 20 keep the first 10 and the 20.
     */
    public static void removeDuplicateRows(RecTrip trip) {
        DbTrace dbTrace;
        DbOps.assertDbThread();
        for (String table : tables) {
            switch (table.hashCode()) {
                case -814481872:
                    if (table.equals("rec_bike")) {
                        dbTrace = BikeRecordDao.tracer;
                        break;
                    }
                    dbTrace = null;
                    break;
                case -813938831:
                    if (table.equals("rec_tpms")) {
                        dbTrace = TpmsRepo.log;
                        break;
                    }
                    dbTrace = null;
                    break;
                case 1082110075:
                    if (table.equals("rec_gps")) {
                        dbTrace = GpsRecordDao.tracer;
                        break;
                    }
                    dbTrace = null;
                    break;
                default:
                    dbTrace = null;
                    break;
            }
            if (dbTrace == null) {
                throw new AssertionError("missing status stack for ".concat(table));
            }
            dbTrace.begin("dedupe");
            String query = "SELECT id,time FROM " + table + " WHERE trip_id=? ORDER BY id";
            ArrayList<String> bindings = new ArrayList<>();
            bindings.add(String.valueOf((int) trip.tripId));
            SQLiteCursor cursor = DbOps.queryCursor(query, bindings.toArray(new String[0]));
            if (Build.VERSION.SDK_INT >= 28) {
                cursor.setWindow(CursorHelper.createWindow());
                CursorHelper.apply(cursor);
            }
            int indexRowId = cursor.getColumnIndex("id");
            int indexTime = cursor.getColumnIndex("time");
            ArrayList<TimedKey> returnList = new ArrayList<>();
            while (cursor.moveToNext()) {
                returnList.add(new TimedKey(cursor.getInt(indexRowId), cursor.getLong(indexTime)));
            }
            IoUtils.closeQuietly(cursor);
            if (!returnList.isEmpty()) {
                List sorted = CollectionsKt.sortedWith(returnList, ComparisonsKt.compareBy(TripFieldSelector.TRIP_VALUE, TripFieldSelector.VEHICLE_VALUE));
                ArrayList<TimedKey> sortedList = new ArrayList<>(sorted);
                String[] args = {""};
                String deleteQuery = "DELETE FROM " + table + " WHERE id=?";
                // rows with the same time as the row before them are deleted
                int i = 1;
                while (i < sortedList.size()) {
                    if (sortedList.get(i).time == sortedList.get(i - 1).time) {
                        args[0] = String.valueOf(sortedList.get(i).id);
                        DbOps.queryFirstValue(deleteQuery, args);
                        // The row leaves the list and i stays, so the next row is compared with
                        // the same kept row.
                        sortedList.remove(i);
                    } else {
                        i++;
                    }
                }
                sortedList.clear();
            }
            returnList.clear();
            switch (table.hashCode()) {
                case -814481872:
                    if (table.equals("rec_bike")) {
                        dbTrace = BikeRecordDao.tracer;
                        break;
                    }
                    dbTrace = null;
                    break;
                case -813938831:
                    if (table.equals("rec_tpms")) {
                        dbTrace = TpmsRepo.log;
                        break;
                    }
                    dbTrace = null;
                    break;
                case 1082110075:
                    if (table.equals("rec_gps")) {
                        dbTrace = GpsRecordDao.tracer;
                        break;
                    }
                    dbTrace = null;
                    break;
                default:
                    dbTrace = null;
                    break;
            }
            if (dbTrace != null) {
                dbTrace.end();
            } else {
                throw new AssertionError("missing status stack for ".concat(table));
            }
        }
    }

    /**
     * Refreshes the trip's hash, serializes cache and extras to JSON, then hands the trip to
     * handleMultiple inside one Room transaction.
     */
    public static void saveTrip(RecTrip trip) {
        DbOps.assertDbThread();
        trace.begin("updateTrip");
        RecTripCache cache = trip.cache;
        // The hash is set before serializing, so the stored cache carries the checksum that
        // queryTrips compares on the next load.
        cache.hash = cache.checksum();
        RecTripCache cache1 = trip.cache;
        trip.cacheJson = cache1 == null ? null : ((Moshi) JsonUtils.gsonLazy.getValue()).adapter(RecTripCache.class).toJson(cache1);
        RecTripExtras extras = trip.extras;
        // A null extras is stored as null JSON text rather than serialized.
        trip.extrasJson = extras == null ? null : ((Moshi) JsonUtils.gsonLazy.getValue()).adapter(RecTripExtras.class).toJson(extras);
        TripRenderer recordingDao = DbOps.getDatabase(0, null, true, true).recordingDao();
        RecTrip[] trips = {trip};
        RoomDatabase db = (DB_Impl) recordingDao.database;
        // Room's check throws when this runs inside a suspending transaction, before a blocking
        // one is begun.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        // endTransaction sits in finally, so it runs even when the update throws.
        try {
            ((SyncWorker) recordingDao.rotationMatrix).handleMultiple(trips);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        trace.end();
    }
}
