/*
 * Reads and writes rows of the rec_bike table. Each row becomes a RecBikeLite or RecBikeFull whose
 * channelData maps a catalog field's packed index to the stored integer. readBikeRecords and
 * readBikeLite build the SQL, open a cursor and pass it to readCursor, which classifies the
 * columns once and fills records batch by batch; readBikeRecords then sorts the result by time, id
 * or both. writeBikes compiles its INSERT and UPDATE statements on first use, keeps them in static
 * fields and binds one row per record. The reading and writing methods assert through DbOps that
 * they run on the database thread.
 */
package app.records2;

import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;
import android.os.Build;

import app.backup.DbOps;
import app.dalritec.CursorHelper;
import app.importer.DbTrace;
import app.records.Record;
import app.util.AppState;
import app.util.IntIntMap;
import app.util.IoUtils;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import bike.model.ecu.BikeCatalog;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import com.pelderex.vespasnoop.repos.entities.RecBikeLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public final class BikeRecordDao {

    /**
     * Compiled on the first writeBikes call and then reused by every later call, since they are
     * static and only set while null.
     */
    public static androidx.sqlite.db.SupportSQLiteStatement insertStatement;
    public static androidx.sqlite.db.SupportSQLiteStatement updateStatement;

    /**
     * Wraps each read and write phase in begin and end calls under a short label such as
     * "readTrip" or "writing".
     */
    public static final DbTrace tracer = new DbTrace(10);
    /**
     * readBikeRecords picks one of these three by whether the query returned a time column, an id
     * column or both.
     */
    public static final RecordComparator comparatorTimeAndId = new RecordComparator(2);
    public static final RecordComparator comparatorTime = new RecordComparator(1);
    public static final RecordComparator comparatorId = new RecordComparator(0);

    /**
     * Counts all rows for the trip; the MIN_VALUE and MAX_VALUE bounds leave the time range open.
     */
    public static int countBikeRecords(short tripId) {
        return DbOps.count("rec_bike", tripId, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /**
     * Builds a SELECT over rec_bike from the requested columns and optional filters, reads it
     * through readCursor and sorts the records. The trip flag goes to readCursor as
     * fetchFullRecord, so it decides between RecBikeFull and RecBikeLite objects.
     */
    public static ArrayList readBikeRecords(
            short tripId,
            List fieldRecords,
            boolean trip,
            long timeMinExclusive,
            long timeMaxExclusive,
            int scanEveryNth,
            String extraWhere,
            int preSize_minusFor_LessThan,
            int flags) {
        // each set bit in flags selects the default for the matching optional argument
        timeMinExclusive = (flags & 0x10) != 0x0 ? Long.MIN_VALUE : timeMinExclusive;
        timeMaxExclusive = (flags & 0x20) != 0x0 ? Long.MAX_VALUE : timeMaxExclusive;
        if ((flags & 0x40) != 0x0) scanEveryNth = 1;
        extraWhere = (flags & 0x80) != 0x0 ? null : extraWhere;
        // A zero here makes readCursor size each channel map to the number of data columns,
        // because it takes the larger of the two.
        preSize_minusFor_LessThan = (flags & 0x100) != 0x0 ? 0x0 : preSize_minusFor_LessThan;

        DbOps.assertDbThread();
        tracer.begin("readTrip");

        ArrayList columns = new ArrayList();
        // Record entries contribute their tag as the column name; any other entry is joined into
        // the SQL as it is.
        for (Object field : fieldRecords) {
            columns.add(field instanceof Record ? ((Record) field).tag : field);
        }
        ArrayList params = new ArrayList();

        String sql = "select " + String.join(",", columns) + " from rec_bike";
        ArrayList wheres = new ArrayList();

        // Zero or a negative trip id adds no trip condition, so rows of every trip are read.
        if (tripId > 0) {
            wheres.add("trip_id=?");
            params.add(String.valueOf(tripId));
        }
        // A bound adds a condition only when it is positive and not the sentinel. The SQL uses >=
        // and <=, so rows exactly at a bound are included.
        if (timeMinExclusive > 0 && timeMinExclusive != Long.MIN_VALUE) {
            wheres.add("time>=?");
            params.add(String.valueOf(timeMinExclusive));
        }
        if (timeMaxExclusive > 0 && timeMaxExclusive != Long.MAX_VALUE) {
            wheres.add("time<=?");
            params.add(String.valueOf(timeMaxExclusive));
        }
        // Keeps only rows whose id is a multiple of n. With n = 10, ids 10, 20 and 30 pass and id
        // 15 does not.
        if (scanEveryNth > 1) {
            wheres.add("(id % ?)=0");
            params.add(String.valueOf(scanEveryNth));
        }
        // The extra condition is added as raw SQL and joined with the others by "and".
        if (extraWhere != null && extraWhere.length() != 0) {
            wheres.add(extraWhere);
        }
        if (!wheres.isEmpty())
            sql = sql + " where " + String.join(" and ", wheres);

        SQLiteCursor cursor = DbOps.queryCursor(
                sql,
                (String[]) params.toArray(new String[0]));

        // Only on API 28 and later does the cursor get the window from CursorHelper, before any
        // rows are read.
        if (Build.VERSION.SDK_INT >= 28) {
            CursorWindow cursorWindow = CursorHelper.createWindow();
            cursor.setWindow(cursorWindow);
            CursorHelper.apply(cursor);
        }

        ArrayList resultArray = readCursor(cursor, tripId, preSize_minusFor_LessThan, trip);
        IoUtils.closeQuietly(cursor);

        // Sorting runs only when there are two or more records. With neither time nor id selected
        // it throws, so a multi-row query must include at least one of them.
        if (resultArray.size()  > 1) {
            if (cursor.getColumnIndex("time")  >= 0 && cursor.getColumnIndex("id") >= 0)
                Collections.sort(resultArray, comparatorTimeAndId);
            else if (cursor.getColumnIndex("time")  >= 0)
                Collections.sort(resultArray, comparatorTime);
            else if (cursor.getColumnIndex("id") >= 0)
                Collections.sort(resultArray, comparatorId);
            else throw new AssertionError("can't sort with out time or id");
        }
        tracer.end();
        return resultArray;
     }

    /**
     * Looks up a single row by primary key. Because fetchFullRecord is true, the element it
     * returns was built by newFullArray. Returns null when no row has that id.
     */
    public final static RecBikeLite readBikeLite(int preSize_minusFor_LessThan, long pk) {
        DbOps.assertDbThread();
        tracer.begin("readOne");
        SQLiteCursor cursor = DbOps.queryCursor("select * from `rec_bike` where id=? limit 1", new String[]{String.valueOf(pk)});
        ArrayList resultArray = readCursor(cursor, (short) 0, preSize_minusFor_LessThan, true);
        IoUtils.closeQuietly(cursor);
        RecBikeLite rec4 = resultArray.isEmpty() ? null : (RecBikeLite) resultArray.get(0);
        tracer.end();
        return rec4;
    }

    /**
     * First maps each column to a role: id, time, trip_id, or a catalog field's packed index. Then
     * it moves through the cursor and fills preallocated record objects. The order of the returned
     * list is the cursor's row order.
     */
    public static ArrayList readCursor(SQLiteCursor cursor, short tripId, int preSize_minusFor_LessThan, boolean fetchFullRecord) {
        DbOps.assertDbThread();
        tracer.begin("reading");
        int columnCount = cursor.getColumnNames().length;

        // -1 marks a column with no catalog field, and the row loop skips that column.
        int[] columnDataIndexes = new int[columnCount];
        for (int i = 0x0; i < columnCount; i++) {
            columnDataIndexes[i] = -1;
        }

        // columns that hold packed catalog fields, i.e. all but time, id and trip_id
        int dataColumnCount = columnCount;
        int columnIndex = 0x0;
        int timeCol = -1;
        int idCol = -1;
        int tripCol = -1;

        // A null name or a name that is not id, time or trip_id falls through to the catalog
        // lookup. A name not found there keeps its -1.
        for (String key : cursor.getColumnNames()) {
            if (key != null) {
                switch (key) {
                    case "trip_id":
                        if (!fetchFullRecord) {
                            throw new AssertionError("wasted load bike.trip");
                        }
                        // trip_id is rejected for lite reads, because only RecBikeFull has a field
                        // to hold it.
                        dataColumnCount--;
                        tripCol = columnIndex;
                        columnIndex++;
                        continue;
                    case "id":
                        dataColumnCount--;
                        idCol = columnIndex;
                        columnIndex++;
                        continue;
                    case "time":
                        dataColumnCount--;
                        timeCol = columnIndex;
                        columnIndex++;
                        continue;
                    default:
                        break;
                }
            }
            Record record = (Record) BikeCatalog.fieldsByLabel.get(key);
            if (record != null) {
                columnDataIndexes[columnIndex] = record.packed;
            }
            columnIndex++;
        }


        RecBikeLite[] recBikeLites;
        RecBikeFull recBikeFull;
        int count = cursor.getCount();
        kotlin.jvm.internal.Ref.ObjectRef discoveryQueueHolder = new kotlin.jvm.internal.Ref.ObjectRef();
        
        // A negative argument is an exact size: -8 gives 8. Otherwise the larger value wins: 3
        // with five data columns gives 5.
        int sizePreSet = preSize_minusFor_LessThan < 0 ? -preSize_minusFor_LessThan : Math.max(dataColumnCount, preSize_minusFor_LessThan);

        // The first batch holds min(count, 50) records and at least 1. A count of 0 gives 1, 30
        // gives 30 and 120 gives 50.
        recBikeLites = fetchFullRecord ? newFullArray(count <= 0 ? 1 : count >= 50 ? 50 : count, sizePreSet, tripId) : newLiteArray(count <= 0 ? 1 : count >= 50 ? 50 : count, sizePreSet);
        if (count > 50) {
            // further batches of 50 records are allocated in the background and handed over through the queue
            discoveryQueueHolder.element = new LinkedBlockingQueue((count / 50) + 1);
            kotlinx.coroutines.CoroutineScope backgroundScope = AppState.backgroundScope;
            kotlinx.coroutines.BuildersKt.launch(backgroundScope != null ? backgroundScope : null, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BikeLiteFetchTask((count / 50) + 1, discoveryQueueHolder, fetchFullRecord, sizePreSet, tripId, null));
        }

        ArrayList finalizedLow = fetchFullRecord ? new ArrayList(count) : new ArrayList(count);

        int currentSize = 0;
        while ((cursor.moveToNext())) {
            // When the current batch runs out, the next one is taken from the queue, which blocks
            // until the task supplies it. If no queue was created, a batch of 50 is allocated
            // here.
            if (currentSize == recBikeLites.length) {
                if (discoveryQueueHolder.element != null) {
                    try {
                        recBikeLites = (RecBikeLite[]) ((LinkedBlockingQueue) discoveryQueueHolder.element).take();
                    } catch (InterruptedException e) {
                        // The interruption is rethrown unchanged, even though this method declares
                        // no checked exception.
                        throw sneakyThrow(e);
                    }
                    currentSize = 0;
                } else {
                    recBikeLites = fetchFullRecord ? newFullArray(50, sizePreSet, tripId) : newLiteArray(50, sizePreSet);
                    currentSize = 0;
                }
            }
            RecBikeLite next = recBikeLites[currentSize];
            finalizedLow.add(next);
            recBikeFull = fetchFullRecord ? ((RecBikeFull) next) : null;
            currentSize++;
            // Every catalog value of this row goes into the record's own map, keyed by packed
            // index.
            IntIntMap data = next.channelData;

            for (int col = 0; col < columnCount; col++) {
                if (col == idCol) {
                    next.sourceId = cursor.getInt(col);
                } else if (col == timeCol) {
                    next.timestamp = cursor.getLong(col);
                    // the session handler's and the trip loaders' name for the same time
                    next.time = next.timestamp;
                } else if (col == tripCol) {
                    // For full records the trip_id value is stored in gear. writeBikes binds gear
                    // back into trip_id.
                    recBikeFull.gear = cursor.getShort(col);
                } else {
                    int index = columnDataIndexes[col];
                    // Columns with no catalog field are dropped. The rest are read as ints
                    // whatever their stored type.
                    if (index >= 0)
                        data.put(index, cursor.getInt(col));
                }
            }
        }

        tracer.end();
        return finalizedLow;
    }

    /**
     * Pre-builds len lite records, each with its own channel map sized to pkgPreSize and zero id
     * and time.
     */
    public static RecBikeLite[] newLiteArray(int len, int pkgPreSize) {
        RecBikeLite[] arr = new RecBikeLite[len];
        for (int i = 0; i < len; i++) {
            arr[i] = new RecBikeLite(new IntIntMap(pkgPreSize), 0, 0);
        }
        return arr;

    }

    /**
     * Same as newLiteArray, but every element is a RecBikeFull that already carries tripId. The
     * array type stays RecBikeLite[] so readCursor can use both kinds.
     */
    public static RecBikeLite[] newFullArray(int len, int pkgPreSize, short tripId) {

        RecBikeLite[] arr = new RecBikeLite[len];
        for (int i = 0; i < len; i++) {
            arr[i] = new RecBikeFull(new IntIntMap(pkgPreSize), 0, 0, tripId);
        }
        return arr;
    }

    /**
     * Inserts one rec_bike row per record, in argument order. The column list is built from
     * BikeCatalog.fieldsByLabel.values() here, and the bind loop walks the same collection again,
     * so both must see the same order.
     */
    public static final void writeBikes(RecBikeFull... recs) {
        DbOps.assertDbThread();

            DbOps.assertDbThread();
            if (insertStatement == null) {
                tracer.begin("initing");
                ArrayList list = new ArrayList();
                list.add("`trip_id`");
                list.add("`time`");
                // Fields with a null or empty tag have no column. The bind loop below skips
                // exactly the same fields so that placeholders stay aligned.
                for (Record record : (Collection<Record>) BikeCatalog.fieldsByLabel.values()) {
                    if (record.tag == null || record.tag.length() == 0)
                        continue;
                    list.add("`" + record.tag + "`");
                }
                // one "?" placeholder per column
                String sql = "INSERT INTO `rec_bike` (" +
                        String.join(",", list) +
                        ") VALUES (" +
                        StringsKt.dropLast(StringsKt.repeat("?,", list.size()), 1) +
                        ")";

                // The compiled statement is tied to the database object returned here and reused
                // on every later call.
                insertStatement = DbOps.getDatabase(0, null, true, true).compileStatement(sql);
                tracer.end();

            }


            if (updateStatement == null) {
                tracer.begin("initing");
                ArrayList list = new ArrayList();
                for (Record record : (Collection<Record>) BikeCatalog.fieldsByLabel.values()) {
                    if (record.tag == null || record.tag.length() == 0)
                        continue;
                    list.add("`" + record.tag + "`=?");
                }
                String sql = "UPDATE `rec_bike` SET " +
                        String.join(",", list) +
                        " WHERE id=?";

                updateStatement = DbOps.getDatabase(0, null, true, true).compileStatement(sql);
                tracer.end();
            }

            androidx.sqlite.db.SupportSQLiteStatement stat = insertStatement;
            // The loop iterates this copy of the array, not recs.
            RecBikeFull[] recsClon = Arrays.copyOf(recs, recs.length);
            DbOps.assertDbThread();
            if (recsClon.length != 0) {
                tracer.begin("writing");
                for (RecBikeFull rec : recsClon) {
                    // Parameters are 1-based: trip_id takes gear, time takes timestamp, and then
                    // each tag column in catalog order.
                    int col = 0x1;
                    stat.bindLong(col++, rec.gear);
                    stat.bindLong(col++, rec.timestamp);
                    for (Record record : (Collection<Record>) BikeCatalog.fieldsByLabel.values()) {
                        if (record.tag == null || record.tag.length() == 0)
                            continue;
                        // Each row binds every placeholder again, so no value carries over from
                        // the previous record.
                        stat.bindLong(col++, rec.channelData.get(record.packed));
                    }
                    stat.executeInsert();
                }
                tracer.end();
            }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves as it is. Callers write "throw
        // sneakyThrow(e)" only so the compiler treats that branch as finished.
        throw (T) thrown;
    }
}
