/*
 * Reads and writes TPMS readings in the rec_tpms table, and each operation is bracketed by begin
 * and end calls on the shared log trace. readTrip builds its SQL from whichever filters are set
 * and sorts the result with tpmsComparator. readOne fetches a single row by id through Room, and
 * writeTpms inserts a batch in one transaction. readTrip, readOne and writeTpms check that they
 * run on the database thread.
 */
package app.records2;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;

import app.backup.DbOps;
import app.backup.TripWriter;
import app.backup.TripRenderer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.importer.DbTrace;
import app.util.IoUtils;
import java.util.Collections;
import com.pelderex.vespasnoop.repos.db.DB_Impl;
import com.pelderex.vespasnoop.repos.entities.RecTpms;

import java.util.ArrayList;
import java.util.Arrays;

public final class TpmsRepo {
    public static final DbTrace log;
    public static final RecordComparator tpmsComparator;

    static {
        log = new DbTrace(10);
        tpmsComparator = new RecordComparator(6);
    }

    public static int countForTrip(short tripId) {
        // Counts the trip's rows over the full long range, so no time bound applies.
        return DbOps.count("rec_tpms", tripId, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /**
     * Bit 4 of defaults drops the lower time bound, bit 8 drops the upper bound and bit 16 sets
     * step to 1; lower bits are ignored here.
     */
    public static ArrayList readTrip(short tripId, long fromTime, long toTime, int step, int defaults) {
        if ((defaults & 4) != 0) {
            fromTime = Long.MIN_VALUE;
        }
        if ((defaults & 8) != 0) {
            toTime = Long.MAX_VALUE;
        }
        if ((defaults & 16) != 0) {
            step = 1;
        }
        DbOps.assertDbThread();
        DbTrace dbTrace = log;
        dbTrace.begin("readTrip");
        ArrayList res = new ArrayList();
        ArrayList args = new ArrayList();
        ArrayList where = new ArrayList();
        String baseSql = "select id,time,wheel,pressure,temp from rec_tpms";
        // Only a positive trip id filters rows; 0 or a negative id reads the readings of all
        // trips.
        if (tripId > 0) {
            where.add("trip_id=?");
            args.add(String.valueOf((int) tripId));
        }
        // A bound of 0 or below is treated as unset, so fromTime -5 and fromTime 0 both read from
        // the earliest row.
        if (fromTime > 0 && fromTime != Long.MIN_VALUE) {
            where.add("time>=?");
            args.add(String.valueOf(fromTime));
        }
        if (toTime > 0 && toTime != Long.MAX_VALUE) {
            where.add("time<=?");
            args.add(String.valueOf(toTime));
        }
        // Rows are thinned by id value, not by position. With step 5, ids 5, 10 and 15 pass, so
        // gaps in the ids make the spacing uneven.
        if (step > 1) {
            // keep only every step-th row
            where.add("(id % ?)=0");
            args.add(String.valueOf(step));
        }
        if (!where.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(baseSql);
            sb.append(" where ");
            String joined = String.join(" and ", where);
            sb.append(joined);
            baseSql = sb.toString();
        }
        // Arguments are bound as strings in the order their clauses were added, which matches the
        // order of the ? marks in the joined where text.
        String[] preArgs = (String[]) args.toArray(new String[0]);
        SQLiteCursor cursor = DbOps.queryCursor(baseSql, preArgs);
        if (cursor.getCount() > 0) {
            res.ensureCapacity(cursor.getCount());
        }
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            long time = cursor.getLong(1);
            int wheel = cursor.getInt(2);
            float pressure = cursor.getFloat(3);
            float temp = cursor.getFloat(4);
            // Each record takes the tripId argument rather than the stored trip_id, so with tripId
            // 0 every record carries 0. Battery and alarm are set to 0 because they are not
            // selected.
            res.add(new RecTpms(time, pressure, temp, id, tripId, (byte) wheel, (byte) 0, (byte) 0));
        }
        IoUtils.closeQuietly(cursor);
        // Sorting is skipped for 0 or 1 rows, where the order cannot change.
        if (res.size() > 1) {
            Collections.sort(res, tpmsComparator);
        }
        dbTrace.end();
        return res;
    }

    /**
     * Returns null when no row has this id.
     */
    public static RecTpms readOne(long id) {
        DbOps.assertDbThread();
        log.begin("readOne");
        RecTpms result = null;
        TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("select id, trip_id, time, wheel, pressure, temp from rec_tpms where id=?", 1);
        stmt.bindLong(1, id);
        RoomDatabase db = (DB_Impl) dao.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(stmt, null);
        try {
            if (cursor.moveToFirst()) {
                RecTpms rec = new RecTpms();
                rec.id = cursor.getInt(0);
                rec.tripId = cursor.getShort(1);
                rec.time = cursor.getLong(2);
                // wheel is read as a short and narrowed to a byte, which keeps only its low 8
                // bits.
                rec.wheel = (byte) cursor.getShort(3);
                rec.pressure = cursor.getFloat(4);
                rec.temp = cursor.getFloat(5);
                result = rec;
            }
        } finally {
            cursor.close();
            stmt.release();
        }
        log.end();
        return result;
    }

    /**
     * All records go into one transaction through the pivotScaleMatrix adapter, so if insert
     * throws, none of the batch is committed.
     */
    public static void writeTpms(RecTpms... records) {
        DbOps.assertDbThread();
        DbTrace dbTrace = log;
        dbTrace.begin("writing");
        TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
        RecTpms[] models = Arrays.copyOf(records, records.length);
        RoomDatabase db = (DB_Impl) dao.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            ((TripWriter) dao.pivotScaleMatrix).insert(models);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        dbTrace.end();
    }
}
