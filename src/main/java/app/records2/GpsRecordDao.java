/*
 * Reads and writes rows of the rec_gps table. readGpsPoints builds a filtered SELECT. readCursor
 * then accepts only the known GPS columns and fills RecGpsFull objects for trip reads, or plain
 * GeoPoint objects otherwise, before sorting them by id, time or both. writeGpsPoints compiles one
 * six-column INSERT on first use and binds each record's fields in a fixed order. Column names do
 * not match field names: time goes to id, speed to accuracy, id to satelliteCount and trip_id to
 * heading.
 */
package app.records2;

import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;
import android.os.Build;

import app.backup.DbOps;
import app.dalritec.CursorHelper;
import app.importer.DbTrace;
import app.util.IoUtils;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import com.pelderex.vespasnoop.repos.entities.GeoPoint;
import com.pelderex.vespasnoop.repos.entities.RecGpsFull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

public final class GpsRecordDao {

    /**
     * Compiled on the first writeGpsPoints call and shared by every later call.
     */
    public static androidx.sqlite.db.SupportSQLiteStatement insertStatement;

    public static final DbTrace tracer = new DbTrace(10);
    /**
     * readCursor picks one of these by the columns present and by listIsTrip.
     */
    public static final RecordComparator comparatorIdAndTime = new RecordComparator(5);
    public static final RecordComparator comparatorTime = new RecordComparator(4);
    public static final RecordComparator comparatorId = new RecordComparator(3);


    /**
     * Counts all rows for the trip, with the time range left open by the sentinel bounds.
     */
    public final static int countGpsPoints(short tripId) {
        return DbOps.count("rec_gps", tripId, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /**
     * Set bits in qFlags replace arguments with defaults: 0x2 the column list, 0x10 and 0x20 the
     * time bounds, 0x40 the sampling step.
     */
    public static final ArrayList readGpsPoints(short tripId, List gets, boolean listIsTrip, long timeMinExclusive, long timeMaxExclusive, int scanEveryNth, int qFlags) {
        // each set bit in qFlags selects the default for the matching optional argument
        gets = (qFlags & 0x2) != 0x0 ? Collections.emptyList() : gets;
        timeMinExclusive = (qFlags & 0x10) != 0x0 ? Long.MIN_VALUE : timeMinExclusive;
        timeMaxExclusive = (qFlags & 0x20) != 0x0 ? Long.MAX_VALUE : timeMaxExclusive;
        if ((qFlags & 0x40) != 0x0) scanEveryNth = 1;


        ArrayList params = new ArrayList();

        List items = new ArrayList(gets);
        // An empty column list selects "*". Any id or trip_id column in the table then reaches
        // readCursor, which throws unless listIsTrip is true.
        if (items.isEmpty()) items = Arrays.asList(new String[]{"*"});
        String sql = "select " + String.join(",", items) + " from rec_gps";
        ArrayList wheres = new ArrayList();
        if (tripId > 0) {
            wheres.add("trip_id=?");
            params.add(String.valueOf(tripId));
        }
        // A bound is used only when it is positive and not a sentinel. The comparisons include
        // rows exactly at the bound.
        if (timeMinExclusive > 0 && timeMinExclusive != Long.MIN_VALUE) {
            wheres.add("time>=?");
            params.add(String.valueOf(timeMinExclusive));
        }
        if (timeMaxExclusive > 0 && timeMaxExclusive != Long.MAX_VALUE) {
            wheres.add("time<=?");
            params.add(String.valueOf(timeMaxExclusive));
        }
        // Sampling keeps ids that are multiples of n; n = 5 keeps ids 5, 10 and 15.
        if (scanEveryNth > 1) {
            wheres.add("(id % ?)=0");
            params.add(String.valueOf(scanEveryNth));
        }
        if (!wheres.isEmpty())
            sql = sql + " where " + String.join(" and ", wheres);
        SQLiteCursor recWithrsCursor = DbOps.queryCursor(sql, (String[]) params.toArray(new String[0]));
        // The cursor is closed here after readCursor returns; readCursor itself does not close it.
        ArrayList common = readCursor(recWithrsCursor, tripId, listIsTrip);
        IoUtils.closeQuietly(recWithrsCursor);
        return common;
    }

    public static final ArrayList readCursor(SQLiteCursor cursor, short tripId, boolean listIsTrip) {
        DbOps.assertDbThread();

        tracer.begin("readTrip");
        ArrayList queried = new ArrayList();

        int columnCount = cursor.getColumnNames().length;

        int idCol = -1;
        int timeCol = -1;
        int tripCol = -1;
        int latCol = -1;
        int lonCol = -1;
        int speedCol = -1;
        int altCol = -1;
        int columnIndex= 0;

        // only the known rec_gps columns may be selected
        for (String key : cursor.getColumnNames()) {
            // Any column outside the seven below throws, so callers may select only these names.
            if (key == null) {
                throw new AssertionError();
            } else switch (key) {

                case "altitude":
                    altCol = columnIndex;
                    columnIndex++;
                    break;
                case "trip_id":
                    // trip_id and id need listIsTrip, because only RecGpsFull has the heading and
                    // satelliteCount fields that receive them.
                    if (!listIsTrip) {
                        throw new AssertionError("wasted load gps.trip");
                    } else {
                        tripCol = columnIndex;
                        columnIndex++;
                    }
                    break;
                case "lat":
                    latCol = columnIndex;
                    columnIndex++;
                    break;
                case "lon":
                    lonCol = columnIndex;
                    columnIndex++;
                    break;
                case "speed":
                    speedCol = columnIndex;
                    columnIndex++;
                    break;
                case "id":
                    if (!listIsTrip) {
                        throw new AssertionError("wasted load gps.id");
                    } else {
                        idCol = columnIndex;
                        columnIndex++;
                    }
                    break;
                case "time":
                    timeCol = columnIndex;
                    columnIndex++;
                    break;
                default:
                    throw new AssertionError();
            }
        }

        // Only on API 28 and later does the cursor get the window from CursorHelper. This happens
        // before getCount and the row loop read any data.
        if (Build.VERSION.SDK_INT >= 28) {
            CursorWindow cursorWindow = CursorHelper.createWindow();
            cursor.setWindow(cursorWindow);
            CursorHelper.apply(cursor);
        }

        RecGpsFull _gpsPoint = null;

        int count = cursor.getCount();

        // Reserves room for all rows up front, so the list does not grow while reading.
        if (count > 0)
            queried.ensureCapacity(count);

        while (cursor.moveToNext()) {
            // A trip read builds one RecGpsFull with tripId already set, and the same object also
            // serves as the GeoPoint. Otherwise a bare GeoPoint is used and _gpsPoint stays null.
            RecGpsFull currentFull = (listIsTrip ? (_gpsPoint = new RecGpsFull(0, 0.0f, 0.0f, 0.0f, 0.0f, 0, tripId)) : (_gpsPoint = null));
            GeoPoint currentLite = listIsTrip ? currentFull : new GeoPoint();

            for (int col = 0; col < columnCount; col++) {

                // Each column index is checked against the roles found above. A role that is
                // absent keeps -1, never matches, and leaves its field at the default.
                if (col == idCol) {
                    ((RecGpsFull) _gpsPoint).satelliteCount = cursor.getInt(col);

                } else if (col == tripCol) {
                    ((RecGpsFull) _gpsPoint).heading = cursor.getShort(col);

                } else if (col == timeCol) {
                    ((GeoPoint) currentLite).id = cursor.getLong(col);

                } else if (col == latCol) {
                    ((GeoPoint) currentLite).latitude = cursor.getDouble(col);

                } else if (col == lonCol) {
                    ((GeoPoint) currentLite).longitude = cursor.getDouble(col);

                } else if (col == speedCol) {
                    ((GeoPoint) currentLite).accuracy = cursor.getFloat(col);

                } else if (col == altCol) {
                    ((GeoPoint) currentLite).altitude = cursor.getFloat(col);
                }
            }
            queried.add(currentLite);
        }

        // The id-based orders apply only to trip reads. A non-trip read with more than one row
        // must include time or it throws.
        if (queried.size() > 1) {
            if (cursor.getColumnIndex("time") >= 0 && cursor.getColumnIndex("id") >= 0 && listIsTrip) {
                Collections.sort(queried, comparatorIdAndTime);
            } else if (cursor.getColumnIndex("time") >= 0) {
                Collections.sort(queried, comparatorTime);
            } else if (cursor.getColumnIndex("id") >= 0 && listIsTrip) {
                Collections.sort(queried, comparatorId);
            } else
                throw new AssertionError("can't sort with out time or id");
        }
        tracer.end();
        return queried;
    }

    /**
     * Reads the row whose id column equals the argument. Passing listIsTrip as true lets "*" bring
     * in id and trip_id. Returns null when no row matches.
     */
    public static final GeoPoint readGpsPoint(long timestamp) {
        DbOps.assertDbThread();
        tracer.begin("readOne");


        SQLiteCursor recWithScoresCursor = DbOps.queryCursor("select * from rec_gps where id=:id", new String[]{String.valueOf(timestamp)});
        ArrayList entities = readCursor(recWithScoresCursor, (short) 0, true);
        IoUtils.closeQuietly(recWithScoresCursor);

        tracer.end();
        return (GeoPoint) CollectionsKt.firstOrNull(entities);
    }

    /**
     * Inserts one rec_gps row per record in argument order, reusing the cached statement for every
     * row.
     */
    public static final void writeGpsPoints(RecGpsFull... recs) {
        DbOps.assertDbThread();

        DbOps.assertDbThread();
        if (insertStatement == null) {
            tracer.begin("initing");
            // Six columns give "?," six times; dropping the trailing comma leaves six
            // placeholders. The bind order below follows this list.
            List needAName = Arrays.asList(new String[]{"`trip_id`", "`time`", "`lat`", "`lon`", "`speed`", "`altitude`"});
            // one "?" placeholder per column
            String sql = "INSERT INTO `rec_gps` (" + String.join(",", needAName) +
                    ") VALUES (" + StringsKt.dropLast(StringsKt.repeat("?,", needAName.size()), 1) + ")";
            insertStatement = DbOps.getDatabase(0, null, true, true).compileStatement(sql);
            tracer.end();
        }

        androidx.sqlite.db.SupportSQLiteStatement stat = insertStatement;
        // The loop iterates this copy of the array, not recs.
        RecGpsFull[] recsClon = Arrays.copyOf(recs, recs.length);
        DbOps.assertDbThread();
        if (recsClon.length != 0) {
            tracer.begin("writing");
            for (RecGpsFull rec : recsClon) {
                int x = 0x1;
                // heading goes to trip_id, id to time, and accuracy to speed. The last bind uses x
                // without incrementing it, since no parameter follows.
                stat.bindLong(x++, rec.heading);
                stat.bindLong(x++, rec.id);
                stat.bindDouble(x++, rec.latitude);
                stat.bindDouble(x++, rec.longitude);
                stat.bindDouble(x++, rec.accuracy);
                stat.bindDouble(x, rec.altitude);

                stat.executeInsert();
            }
                tracer.end();
        }
    }
}
