/*
 * Opens, migrates, closes and queries the app's SQLite database on one thread, and keeps a
 * persisted flag that turns true once a writing statement runs. getDatabase opens the shared
 * handle lazily through openAndMigrate. openAndMigrate first repairs rec_gps and rec_bike with
 * plain SQLiteDatabase handles, then builds the Room database, and reopens whenever that repair
 * changed the schema. Queries run through rawCursor and readFirstValue, and the small helpers sit
 * on top of them; each statement passes through noteStatement, and Room's own statements reach it
 * through a query callback. Shared state lives in static DB fields: DB.instance is guarded by the
 * DB.class lock, DB.pool holds the trace, and DB.pendingState caches the flag.
 */
package app.backup;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.records2.GpsRecordDao;
import app.records2.BikeRecordDao;
import app.records2.TripStore;
import app.records2.TpmsRepo;

import app.util.AppSettings;
import app.util.AppState;
import app.util.IoUtils;
import app.util.StringUtils;


import app.importer.DbTrace;


import bike.model.ecu.BikeCatalog;


import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.Continuation;

import kotlin.Pair;
import kotlin.Triple;

import android.content.SharedPreferences;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.entities.RecTrip;

import java.io.Closeable;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own besides INSTANCE; everything else is static or reaches shared state
 * through DB fields.
 */
public final class DbOps {
    /**
     * Used where an instance method is needed, such as noteStatement in Room's query callback.
     */
    public static final DbOps INSTANCE = new DbOps();

    /**
     * Records the current elapsedRealtime in DB.lastBackupMillis on every call, but launches the
     * idleWaitLoop coroutine in DB.dbScope only while DB.observer is null, so repeated calls share
     * one job.
     */
    public static void markActivity() {
        DB.lastBackupMillis = SystemClock.elapsedRealtime();
        if (DB.observer == null) {
            DB.observer = BuildersKt.launch(DB.dbScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> IdleWaitLoopKt.idleWaitLoop(continuation));
        }
    }

    /**
     * Splits the string that StringUtils.optString returns on "\n", keeping empty pieces, so
     * "a\nb\n" gives ["a", "b", ""]; a null result gives an empty list rather than null.
     */
    public static final List readLinesFromJson(String str, JSONObject jSONObject) throws JSONException {
        String strOptString = StringUtils.optString(str, jSONObject);
        return strOptString != null ? StringsKt.split(strOptString, new String[]{"\n"}, false, 0) : new ArrayList();
    }

    /**
     * Closes the open handle, then walks each trip that TripStore.loadRange returns, removing
     * duplicate rows and updating it, and finally renumbers the trips. Any throwable is swallowed,
     * so a failure part way leaves the trips done so far as they are. The handle is closed again
     * and the "sort" trace stopped either way, and closeDatabase means this must run on the
     * database thread.
     */
    public static final void resortTrips() {
        try {
            DbTrace dbTrace = DB.pool;
            dbTrace.start("sort");
            DbOps dbOps = DB.logger;
            closeDatabase();
            Iterator it = ((ArrayList) TripStore.instance.loadRange(0L, Integer.MAX_VALUE, 0)).iterator();
            while (it.hasNext()) {
                RecTrip recTrip = (RecTrip) it.next();
                TripStore tripStore = TripStore.instance;
                TripStore.removeDuplicateRows(recTrip);
                tripStore.updateTrip(recTrip.tripId, true);
            }
            TripStore.instance.renumberTrips();
        } catch (Throwable unused) {
        }
        DbOps dbOps2 = DB.logger;
        closeDatabase();
        DbTrace dbTrace2 = DB.pool;
        dbTrace2.stop();
    }

    public static final void optimizeDatabase() {
        DbTrace dbTrace;
        try {
            dbTrace = DB.pool;
            dbTrace.start("optimize");
            DbOps dbOps = DB.logger;
            reopenWithPragmas();
            queryValue("PRAGMA optimize;");
        } catch (Throwable unused) {
            DbOps dbOps2 = DB.logger;
            closeDatabase();
            DbTrace dbTrace2 = DB.pool;
            dbTrace2.stop();
            return;
        }
        closeDatabase();
        dbTrace.stop();
    }

    /**
     * DB.schemaVersion is compared with the calling thread's id from Process.myTid(), so it must
     * hold the database thread's id before these checks can pass.
     */
    public static void assertNotDbThread() {
        if (DB.schemaVersion == android.os.Process.myTid()) {
            throw new AssertionError("should *not* be db thread");
        }
    }

    /** The check TripBundleHandler makes before it sends a save to the database thread. */
    public static void check() {
        assertNotDbThread();
    }

    /**
     * Called by the methods here that open, close or query through a handle, so that this database
     * work stays on the one thread whose id is in DB.schemaVersion.
     */
    public static void assertDbThread() {
        if (DB.schemaVersion != android.os.Process.myTid()) {
            throw new AssertionError("should be db thread");
        }
    }

    /**
     * Takes the DB.class lock, the same one getDatabase holds, so a close cannot interleave with
     * the lazy open. Clearing DB.instance makes the next getDatabase open and migrate again. When
     * nothing is open it does nothing and starts no trace.
     */
    public static void closeDatabase() {
        assertDbThread();
        synchronized (DB.class) {
            try {
                if (DB.instance != null) {
                    DbTrace dbTrace = DB.pool;
                    dbTrace.start("closing");
                    IoUtils.closeQuietly(DB.instance);
                    DB.instance = null;
                    dbTrace.stop();
                }
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Each Triple is (index name, table, column list). An index is created only when no
     * sqlite_master entry has that name, and tableExists matches index names too. Returns true
     * when at least one index was created, so callers can flag a schema change. Example:
     * ("index_rec_gps_trip_id", "rec_gps", "`trip_id`") runs CREATE INDEX IF NOT EXISTS
     * `index_rec_gps_trip_id` ON `rec_gps` (`trip_id`).
     */
    public static boolean createMissingIndexes(SQLiteDatabase sQLiteDatabase, Triple[] indexes) {
        boolean z6 = false;
        for (Triple index : indexes) {
            DbOps dbOps = INSTANCE;
            if (!tableExists(sQLiteDatabase, (String) index.getFirst())) {
                DbTrace dbTrace = DB.pool;
                dbTrace.start("createIndex_" + index.getFirst());
                execFirstValue(dbOps, sQLiteDatabase, "CREATE INDEX IF NOT EXISTS `" + index.getFirst() + "` ON `" + index.getSecond() + "` (" + index.getThird() + ")");
                dbTrace.stop();
                z6 = true;
            }
        }
        return z6;
    }

    /**
     * Matches any sqlite_master entry by name, tables and indexes alike. count(*) always yields
     * one integer row, so readFirstValue returns a Long and the cast holds.
     */
    public static boolean tableExists(SQLiteDatabase sQLiteDatabase, String str) {
        return ((Long) readFirstValue(sQLiteDatabase, "SELECT count(*) FROM sqlite_master where name=?", new String[]{str})).longValue() > 0;
    }

    /**
     * Drops each named index that exists in sqlite_master now; the table part of each Triple is
     * not used here.
     */
    public static void dropIndexes(SQLiteDatabase sQLiteDatabase, Triple[] indexes) {
        for (Triple index : indexes) {
            DbOps dbOps = INSTANCE;
            if (tableExists(sQLiteDatabase, (String) index.getFirst())) {
                DbTrace dbTrace = DB.pool;
                dbTrace.start("dropIndex_" + index.getFirst());
                execFirstValue(dbOps, sQLiteDatabase, "DROP INDEX IF EXISTS `" + index.getFirst() + "`");
                dbTrace.stop();
            }
        }
    }

    /**
     * Accepts three kinds of handle: a RoomDatabase through its writable open helper, a
     * SupportSQLiteDatabase, or a framework SQLiteDatabase. Anything else raises an
     * AssertionError. The cursor is returned open, and the caller must close it.
     */
    public static SQLiteCursor rawCursor(Closeable closeable, String str, String[] strArr) {
        DbOps dbOps = DB.logger;
        assertDbThread();
        DbTrace dbTrace = DB.pool;
        // only time this call when no other trace is already running
        boolean traced = dbTrace.isRunning() || GpsRecordDao.tracer.isRunning() || BikeRecordDao.tracer.isRunning()
                || TripStore.trace.isRunning() || TpmsRepo.log.isRunning();
        if (!traced) {
            dbTrace.start("execCursor");
        }
        SQLiteCursor cursor;
        try {
            // Noted before the query runs, so a writing statement that then fails still marks the
            // database modified.
            dbOps.noteStatement(str);
            if (closeable instanceof RoomDatabase) {
                cursor = (SQLiteCursor) ((RoomDatabase) closeable).getOpenHelper().getWritableDatabase().query(new SimpleSQLiteQuery(str, strArr));
            } else if (closeable instanceof SupportSQLiteDatabase) {
                cursor = (SQLiteCursor) ((SupportSQLiteDatabase) closeable).query(str, strArr);
            } else {
                if (!(closeable instanceof SQLiteDatabase)) {
                    throw new AssertionError("");
                }
                cursor = (SQLiteCursor) ((SQLiteDatabase) closeable).rawQuery(str, strArr);
            }
        } catch (Throwable th) {
            // Stops the trace only if this call started it, so an outer trace keeps running.
            if (!traced) {
                DB.pool.stop();
            }
            throw th;
        }
        if (!traced) {
            dbTrace.stop();
        }
        return cursor;
    }

    /**
     * Uses the handle from getDatabase, which opens and migrates the default file with every
     * repair flag on if nothing is open yet.
     */
    public static SQLiteCursor queryCursor(String str, String[] strArr) {
        return rawCursor(INSTANCE.getDatabase(0, null, true, true), str, strArr);
    }

    /**
     * Discards both the result and any throwable, for cleanup steps such as dropping a leftover
     * table, where a failure does not matter.
     */
    public static void execSilently(DbOps dbOps, SQLiteDatabase sQLiteDatabase, String str) {
        String[] strArr = new String[0];
        DbOps companion = DB.logger;
        assertDbThread();
        try {
            readFirstValue(sQLiteDatabase, str, strArr);
        } catch (Throwable unused) {
        }
    }

    // returns the first column of the first row, or null when there is no row or the value is NULL
    public static Serializable readFirstValue(Closeable closeable, String str, String[] strArr) {
        // The cursor comes from rawCursor before this trace check, so the query itself falls under
        // rawCursor's trace. Only the first row is read, and its SQLite type is mapped to Long,
        // Double, String or byte[]. Example: "SELECT count(*) FROM rec_bike" yields a Long. The
        // cursor is closed on both the success path and the error path.
        AbstractCursor cursor = rawCursor(closeable, str, strArr);
        DbOps dbOps = DB.logger;
        assertDbThread();
        DbTrace dbTrace = DB.pool;
        boolean traced = dbTrace.isRunning() || GpsRecordDao.tracer.isRunning() || BikeRecordDao.tracer.isRunning()
                || TripStore.trace.isRunning() || TpmsRepo.log.isRunning();
        if (!traced) {
            dbTrace.start("readFirstValue");
        }
        Serializable value;
        try {
            value = null;
            if (cursor.moveToNext()) {
                int type = cursor.getType(0);
                switch (type) {
                    case Cursor.FIELD_TYPE_NULL:
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = cursor.getLong(0);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = cursor.getDouble(0);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(0);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        value = cursor.getBlob(0);
                        break;
                    default:
                        throw new AssertionError("unknown colType in readFirstValue. type=" + type);
                }
            }
        } catch (Throwable th) {
            IoUtils.closeQuietly(cursor);
            if (!traced) {
                DB.pool.stop();
            }
            throw th;
        }
        IoUtils.closeQuietly(cursor);
        if (!traced) {
            dbTrace.stop();
        }
        return value;
    }

    /**
     * Same as readFirstValue, but on the shared handle, which opens and migrates the default file
     * on first use.
     */
    public static Serializable queryFirstValue(String str, String[] strArr) {
        return readFirstValue(INSTANCE.getDatabase(0, null, true, true), str, strArr);
    }

    public static Serializable execFirstValue(DbOps dbOps, Closeable closeable, String str) {
        String[] strArr = new String[0];
        return readFirstValue(closeable, str, strArr);
    }

    /**
     * Counts the rows of a record table (rec_bike, rec_gps, rec_tpms) for one trip between two
     * times, both inclusive. A trip id of 0 or below counts every trip, and Long.MIN_VALUE /
     * Long.MAX_VALUE leave that end open.
     */
    public static int count(String table, short tripId, long fromTime, long toTime) {
        // Conditions and bind values are collected in the same order, so the i-th ? gets the i-th
        // value.
        ArrayList<String> where = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();
        if (tripId > 0) {
            where.add("trip_id=?");
            args.add(String.valueOf((int) tripId));
        }
        if (fromTime != Long.MIN_VALUE) {
            where.add("time>=?");
            args.add(String.valueOf(fromTime));
        }
        if (toTime != Long.MAX_VALUE) {
            where.add("time<=?");
            args.add(String.valueOf(toTime));
        }
        // The table name is put into the text and not bound, so it must be a plain table name.
        // Example: table rec_gps, tripId 3, fromTime Long.MIN_VALUE and toTime 500 build "select
        // count(*) from rec_gps where trip_id=? and time<=?" with args ["3", "500"]. With no
        // conditions the where clause is left out.
        String sql = "select count(*) from " + table + (where.isEmpty() ? "" : " where " + String.join(" and ", where));
        Serializable value = queryFirstValue(sql, args.toArray(new String[0]));
        // A Long from count(*) is narrowed to int; a null result counts as 0.
        return value == null ? 0 : ((Number) value).intValue();
    }

    /**
     * Runs a statement without arguments on the shared handle and returns its first value.
     */
    public static Serializable queryValue(String str) {
        return queryFirstValue(str, new String[0]);
    }

    /**
     * Returns DB.instance when it is set; otherwise it opens the file under the DB.class lock and
     * caches the handle. A null or empty path selects DB.databaseFile and turns on table creation,
     * while any other path is opened as a File with table creation off. i7 is passed on as the
     * journal mode, z6 as addColumns and z7 as dropColumns.
     */
    public static DB getDatabase(int i7, String str, boolean z6, boolean z7) {
        assertDbThread();
        DB db;
        synchronized (DB.class) {
            try {
                db = DB.instance;
                if (db == null) {
                    boolean z8 = str == null || str.length() == 0;
                    DbOps dbOps = DB.logger;
                    db = openAndMigrate(z8 ? DB.databaseFile : new File(str), z8, z6, z7, i7);
                    DB.instance = db;
                }
            } catch (Throwable th) {
                throw th;
            }
        }
        return db;
    }

    public static void reopenWithPragmas() {
        closeDatabase();
        applyPragmas(INSTANCE.getDatabase(2, null, false, false));
    }

    /**
     * Reads the stored CREATE TABLE text of rec_bike and splits the part between the first '(' and
     * the next ')' on commas. Each trimmed piece is a column definition; its name is the text
     * inside the first pair of backticks, or else the first word. Example: "CREATE TABLE
     * `rec_bike` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL)"
     * gives names [id, trip_id] plus both full definitions. Returns Pair(names, definitions).
     */
    public static Pair readColumns(SQLiteDatabase sQLiteDatabase) {
        DbOps dbOps = DB.logger;
        assertDbThread();
        // rec_bike must exist: with no row the text becomes "null", which has no second piece, and
        // get(1) throws.
        String strValueOf = String.valueOf(readFirstValue(sQLiteDatabase, "select sql from sqlite_master where name=?", new String[]{"rec_bike"}));
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        Iterable iterableK0 = StringsKt.split((CharSequence) StringsKt.split(strValueOf, new char[]{'(', ')'}, false, 0).get(1), new char[]{','}, false, 0);
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterableK0, 10));
        Iterator it = iterableK0.iterator();
        while (it.hasNext()) {
            arrayList3.add(StringsKt.trim((CharSequence) it.next()).toString());
        }
        Iterator it2 = arrayList3.iterator();
        while (it2.hasNext()) {
            String str = (String) it2.next();
            if (str.indexOf('`') >= 0) {
                arrayList.add(StringsKt.split(str, new char[]{'`'}, false, 0).get(1));
            } else {
                arrayList.add(StringsKt.split(str, new char[]{' '}, false, 0).get(0));
            }
            arrayList2.add(str);
        }
        return new Pair(arrayList, arrayList2);
    }

    public static Object runInDbScope(Continuation continuation) {
        // Suspends the caller and runs a DbStartupJob on DB.dispatcher through withContext,
        // returning its result or the coroutine suspension marker.
        return BuildersKt.withContext(DB.dispatcher, new DbStartupJob(2, null), continuation);
    }

    /**
     * Closes any open handle and clears DB.schemaChanged. Then, when any flag is set, it repairs
     * the file in two passes with plain SQLiteDatabase handles, rec_gps first and then rec_bike
     * with its columns, each pass closed before the next. Afterwards Room opens the file. If any
     * step changed the schema, that handle is closed and the method calls itself again, so the
     * recursion ends only when a pass changes nothing.
     */
    public static DB openAndMigrate(File file, boolean createTables, boolean addColumns, boolean dropColumns, int journalMode) {
        try {
            assertDbThread();
            closeDatabase();
            DB.schemaChanged = false;
            if (createTables || addColumns || dropColumns) {
                boolean exists = file.exists();
                DbOps dbOps = INSTANCE;
                boolean ensureTables;
                boolean ensureColumns;
                if (!exists) {
                    // a missing file is first created through the builder
                    DB prepDb = null;
                    DbTrace prepTrace;
                    try {
                        prepTrace = DB.pool;
                        prepTrace.start("openPrep");
                        // Creating the file counts as a schema change, so a reopen always follows.
                        DB.schemaChanged = true;
                        prepDb = (DB) Room.databaseBuilder(AppState.app, DB.class, file.getAbsolutePath()).build();
                        // The count query forces the file open, since Room opens a built database
                        // lazily on first use.
                        execFirstValue(dbOps, prepDb, "select count(*) from rec_trip");
                    } catch (Throwable th) {
                        IoUtils.closeQuietly(prepDb);
                        DB.pool.stop();
                        throw th;
                    }
                    IoUtils.closeQuietly(prepDb);
                    prepTrace.stop();
                    // A new file gets tables and columns whatever flags were passed in.
                    ensureTables = true;
                    ensureColumns = true;
                } else {
                    ensureTables = createTables;
                    ensureColumns = addColumns;
                }

                // Each pass closes DB.instance again, so no Room handle is open while a raw handle
                // alters the file.
                assertDbThread();
                closeDatabase();
                SQLiteDatabase gpsDb = null;
                DbTrace dbTrace;
                boolean gpsChanged;
                try {
                    dbTrace = DB.pool;
                    dbTrace.start("openGps");
                    Triple[] gpsIndexes = {new Triple("index_rec_gps_trip_id", "rec_gps", "`trip_id`")};
                    // Opens the file without localized collator support and outside Room's open
                    // helper.
                    gpsDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    gpsDb.disableWriteAheadLogging();
                    applyPragmas(gpsDb);
                    if (ensureTables) {
                        if (!tableExists(gpsDb, "rec_gps")) {
                            execFirstValue(dbOps, gpsDb,
                                    "CREATE TABLE `rec_gps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `speed` REAL NOT NULL, `altitude` REAL NOT NULL)");
                            // A newly created rec_gps gets its index only on the recursive pass,
                            // where the table exists and createMissingIndexes adds it.
                            gpsChanged = true;
                        } else {
                            gpsChanged = createMissingIndexes(gpsDb, gpsIndexes);
                        }
                    } else {
                        gpsChanged = false;
                    }
                } catch (Throwable th) {
                    IoUtils.closeQuietly(gpsDb);
                    DB.pool.stop();
                    throw th;
                }
                IoUtils.closeQuietly(gpsDb);
                dbTrace.stop();
                if (gpsChanged) {
                    // Within one call this flag is only ever set to true, so a single changed pass
                    // is enough to force the reopen.
                    DB.schemaChanged = true;
                }

                assertDbThread();
                closeDatabase();
                SQLiteDatabase bikeDb = null;
                boolean bikeChanged;
                try {
                    Triple[] bikeIndexes = {new Triple("index_rec_bike_trip_id", "rec_bike", "`trip_id`"),
                            new Triple("index_rec_bike_time", "rec_bike", "`time`")};
                    // dbTrace is the same DB.pool trace taken in the gps pass.
                    dbTrace.start("openBike");
                    bikeDb = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    bikeDb.disableWriteAheadLogging();
                    applyPragmas(bikeDb);
                    // leftover from an interrupted rebuild
                    if (tableExists(bikeDb, "rec_bike_new")) {
                        execSilently(dbOps, bikeDb, "DROP TABLE rec_bike_new");
                    }
                    bikeChanged = false;
                    if (ensureTables) {
                        if (tableExists(bikeDb, "rec_bike_backup")) {
                            // Dropped whenever tables are ensured, without counting as a schema
                            // change.
                            execSilently(dbOps, bikeDb, "DROP TABLE rec_bike_backup");
                        }
                        if (!tableExists(bikeDb, "rec_bike")) {
                            execFirstValue(dbOps, bikeDb,
                                    "CREATE TABLE `rec_bike` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` INTEGER NOT NULL, `time` INTEGER NOT NULL)");
                            bikeChanged = true;
                        }
                    }
                    // Each column other than id, trip_id and time is checked: with no
                    // BikeCatalog.fieldsByLabel entry it counts as unknown, otherwise it is struck
                    // from the wanted catalog fields. Example: existing id, trip_id, time, a, x
                    // with catalog fields a and b give hasUnknownColumns true (from x) and
                    // missingColumns [b].
                    if (ensureColumns || dropColumns) {
                        ArrayList existingColumns = (ArrayList) readColumns(bikeDb).getFirst();
                        ArrayList missingColumns = new ArrayList(java.util.Arrays.asList(BikeCatalog.fieldNames));
                        boolean hasUnknownColumns = false;
                        Iterator it = existingColumns.iterator();
                        while (it.hasNext()) {
                            String column = (String) it.next();
                            if (!column.equals("trip_id") && !column.equals("id") && !column.equals("time")) {
                                if (BikeCatalog.fieldsByLabel.get(column) == null) {
                                    hasUnknownColumns = true;
                                    continue;
                                }
                                missingColumns.remove(column);
                            }
                        }
                        // The rebuild keeps id, trip_id, time and each catalog field already
                        // present, in catalog order, so unknown columns and their data are
                        // dropped. In the example above the new table holds id, trip_id, time and
                        // a; b is then added by the ALTER step if ensureColumns is set.
                        if (dropColumns && hasUnknownColumns) {
                            try {
                                DB.pool.start("dropCols");
                                ArrayList columnNames = new ArrayList();
                                ArrayList columnDefs = new ArrayList();
                                columnNames.add("`id`");
                                columnDefs.add("`id` " + "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL");
                                columnNames.add("`trip_id`");
                                columnDefs.add("`trip_id` INTEGER NOT NULL");
                                columnNames.add("`time`");
                                columnDefs.add("`time` INTEGER NOT NULL");
                                for (String name : BikeCatalog.fieldNames) {
                                    if (existingColumns.contains(name)) {
                                        columnNames.add("`" + name + "`");
                                        columnDefs.add("`" + name + "` INTEGER NOT NULL DEFAULT 0");
                                    }
                                }
                                dbOps.rebuildTableWithColumns(bikeDb, columnNames, columnDefs, bikeIndexes);
                            } catch (Throwable th) {
                                DB.pool.stop();
                                throw th;
                            }
                            DB.pool.stop();
                            bikeChanged = true;
                        }
                        // Each missing field is added as INTEGER NOT NULL DEFAULT 0, so existing
                        // rows read 0 for it.
                        if (ensureColumns && !missingColumns.isEmpty()) {
                            try {
                                DB.pool.start("addCols");
                                Iterator it2 = missingColumns.iterator();
                                while (it2.hasNext()) {
                                    execFirstValue(dbOps, bikeDb,
                                            "ALTER TABLE rec_bike ADD COLUMN `" + (String) it2.next() + "` INTEGER NOT NULL DEFAULT 0");
                                    bikeChanged = true;
                                }
                            } finally {
                                DB.pool.stop();
                            }
                        }
                    }
                    if (ensureTables) {
                        // Runs after any rebuild, which has already recreated the indexes under
                        // the same names, so only indexes still missing are created.
                        bikeChanged = bikeChanged || createMissingIndexes(bikeDb, bikeIndexes);
                    }
                } catch (Throwable th) {
                    IoUtils.closeQuietly(bikeDb);
                    DB.pool.stop();
                    throw th;
                }
                IoUtils.closeQuietly(bikeDb);
                // Pairs with the "openBike" start.
                DB.pool.stop();
                if (bikeChanged) {
                    DB.schemaChanged = true;
                }
            }

            DbTrace openTrace;
            DB db;
            boolean reopened = false;
            try {
                openTrace = DB.pool;
                openTrace.start("opening");
                RoomDatabase.Builder builder = Room.databaseBuilder(AppState.app, DB.class, file.getAbsolutePath());
                // Room's own statements are noted too, so a write through the DAO marks the database
                // modified for the next backup.
                RoomDatabase.QueryCallback callback = (sqlQuery, bindArgs) -> INSTANCE.noteStatement(sqlQuery);
                Executor executor = AppState.executor;
                builder.setQueryCallback(callback, executor);
                builder.addMigrations(new DatabaseMigration(6, 7, 0));
                if (journalMode != 0) {
                    // 1 automatic, 2 truncate, 3 write-ahead logging
                    builder.setJournalMode(RoomDatabase.JournalMode.values()[journalMode - 1]);
                }
                db = (DB) builder.build();
                // the schema was altered above, so open it once more from scratch
                if (DB.schemaChanged) {
                    IoUtils.closeQuietly(db);
                    // The nested call passes journalMode 0, so the handle it returns uses the
                    // builder's default journal mode rather than the one requested.
                    db = openAndMigrate(file, createTables, addColumns, dropColumns, 0);
                    reopened = true;
                }
            } catch (Throwable th) {
                DB.pool.stop();
                throw th;
            }
            openTrace.stop();
            // A reopened handle skips markActivity here, because the innermost nested call has
            // already run it.
            if (reopened) {
                return db;
            }
            markActivity();
            return db;
        } catch (Throwable th) {
            // Checked and unchecked throwables alike leave unwrapped through sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    /**
     * Sets synchronous and journal_mode to OFF on any handle that rawCursor accepts, sleeping 100
     * ms and retrying while either statement throws. After 49 failed tries it returns without
     * applying them and without an error. An interrupt during the sleep is rethrown through
     * sneakyThrow.
     */
    public static void applyPragmas(Closeable closeable) {
        DbOps dbOps = INSTANCE;
        int i7 = 0;
        while (true) {
            i7++;
            try {
                if (i7 == 50) {
                    return;
                }
                try {
                    execFirstValue(dbOps, closeable, "PRAGMA synchronous = OFF");
                    execFirstValue(dbOps, closeable, "PRAGMA journal_mode = OFF");
                    return;
                } catch (Throwable unused) {
                    Thread.sleep(100L);
                }
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }
    }

    /**
     * arrayList holds the quoted column names to copy and arrayList2 their definitions, in the
     * same order. The indexes are dropped from rec_bike and recreated under the same names on
     * rec_bike_new, because SQLite index names are unique across the schema. Rows are copied and
     * the counts compared. Only on a match is rec_bike dropped and rec_bike_new renamed; a
     * mismatch throws before rec_bike is dropped.
     */
    public void rebuildTableWithColumns(SQLiteDatabase sQLiteDatabase, ArrayList arrayList, ArrayList arrayList2, Triple[] indexes) {
        try {
            DbOps dbOps = this;
            DbOps companion = DB.logger;
            assertDbThread();
            String strL0 = String.join(",", arrayList);
            String strL02 = String.join(",", arrayList2);
            try {
                try {
                    execFirstValue(dbOps, sQLiteDatabase, "DROP TABLE IF EXISTS rec_bike_new");
                    execFirstValue(dbOps, sQLiteDatabase, "CREATE TABLE rec_bike_new(" + strL02 + ")");
                    dropIndexes(sQLiteDatabase, indexes);
                    ArrayList arrayList3 = new ArrayList(indexes.length);
                    for (Triple index : indexes) {
                        arrayList3.add(new Triple(index.getFirst(), "rec_bike_new", index.getThird()));
                    }
                    createMissingIndexes(sQLiteDatabase, (Triple[]) arrayList3.toArray(new Triple[0]));
                    Serializable firstValue = readFirstValue(sQLiteDatabase, "SELECT count(*) FROM rec_bike", new String[0]);
                    // The SELECT lists the columns in definition order, so each value lands in the
                    // matching new column.
                    execFirstValue(dbOps, sQLiteDatabase, "INSERT INTO rec_bike_new SELECT " + strL0 + " FROM rec_bike");
                    // Both counts are Longs, compared by value.
                    if (!Intrinsics.areEqual(firstValue, readFirstValue(sQLiteDatabase, "SELECT count(*) FROM rec_bike_new", new String[0]))) {
                        throw new Exception("DB drop columns row count mismatch");
                    }
                    execFirstValue(dbOps, sQLiteDatabase, "DROP TABLE rec_bike");
                    execFirstValue(dbOps, sQLiteDatabase, "ALTER TABLE rec_bike_new RENAME TO rec_bike");
                } catch (Throwable thrown) {
                    throw thrown;
                }
            } finally {
                // After a successful rename rec_bike_new no longer exists, so this cleanup matters
                // only after a failure.
                execSilently(dbOps, sQLiteDatabase, "DROP TABLE IF EXISTS rec_bike_new");
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Reads the "DBdidMod" preference once, defaulting to true when it is absent, and caches it in
     * DB.pendingState for later calls. Synchronized on the same object as setDbModified.
     */
    public synchronized boolean isDbModified() {
        Boolean bool = DB.pendingState;
        if (bool == null) {
            SharedPreferences sharedPreferences = AppSettings.prefs;
            if (sharedPreferences == null) {
                sharedPreferences = null;
            }
            bool = Boolean.valueOf(sharedPreferences.getBoolean("DBdidMod", true));
            DB.pendingState = bool;
        }
        return bool;
    }

    // marks the database as modified once a writing statement is seen
    public void noteStatement(String str) {
        // Once the flag is set, statements are not parsed at all; it turns false again only
        // through setDbModified(false).
        if (isDbModified()) {
            return;
        }
        // Only the first space-separated word decides, uppercased with Locale.ROOT so the device
        // language has no effect. Example: "insert into rec_gps ..." becomes "INSERT" and sets the
        // flag, while "SELECT count(*) ..." leaves it.
        String upperCase = ((String) StringsKt.split(str, new char[]{' '}, false, 0).get(0)).toUpperCase(Locale.ROOT);
        // Strips a trailing CRLF from a one-word statement before matching.
        if (upperCase.endsWith("\r\n")) {
            upperCase = upperCase.substring(0, upperCase.length() - 2);
        }
        switch (upperCase.hashCode()) {
            case -2130463047:
                if (upperCase.equals("INSERT")) {
                    setDbModified(true);
                    return;
                }
                return;
            case -1926899396:
                upperCase.equals("PRAGMA");
                return;
            case -1852692228:
                upperCase.equals("SELECT");
                return;
            case -1785516855:
                if (upperCase.equals("UPDATE")) {
                    setDbModified(true);
                    return;
                }
                return;
            case -1770751051:
                upperCase.equals("VACUUM");
                return;
            case -760130:
                upperCase.equals("TRANSACTION");
                return;
            case 68795:
                upperCase.equals("END");
                return;
            case 2107119:
                if (upperCase.equals("DROP")) {
                    setDbModified(true);
                    return;
                }
                return;
            case 62375926:
                if (upperCase.equals("ALTER")) {
                    setDbModified(true);
                    return;
                }
                return;
            case 63078537:
                upperCase.equals("BEGIN");
                return;
            case 522907364:
                upperCase.equals("ROLLBACK");
                return;
            case 1993481527:
                upperCase.equals("COMMIT");
                return;
            case 1996002556:
                if (upperCase.equals("CREATE")) {
                    setDbModified(true);
                    return;
                }
                return;
            case 2012838315:
                if (upperCase.equals("DELETE")) {
                    setDbModified(true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public synchronized void setDbModified(boolean z6) {
        // Writes only on a change, so repeated calls with the same value touch neither the cache
        // nor preferences. DB.pendingState updates at once, while apply() stores the preference
        // asynchronously.
        if (!Intrinsics.areEqual(DB.pendingState, Boolean.valueOf(z6))) {
            DB.pendingState = Boolean.valueOf(z6);
            SharedPreferences sharedPreferences = AppSettings.prefs;
            SharedPreferences.Editor editorEdit = (sharedPreferences == null ? null : sharedPreferences).edit();
            editorEdit.putBoolean("DBdidMod", z6);
            editorEdit.apply();
        }
    }

    // rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure leaves the cast to T unchecked at run time, so the original throwable is
        // thrown as it is. The RuntimeException return type only lets callers write throw
        // sneakyThrow(th).
        throw (T) thrown;
    }
}
