/*
 * Reads and writes service reminders and service log entries in the Room database. Reads use
 * hand-built RoomSQLiteQuery statements and writes go through the DAO's adapters. loadReminders
 * keeps the last page it read from the table in the static cache fields and reuses it for an
 * identical offset, limit and search term; upsertReminders clears that cache before writing.
 * loadReminders and both upsert methods check for the database thread via DbOps, asyncFind checks
 * the opposite and then moves to DB.dispatcher, and service reads use no cache.
 */
package app.records2;

import android.database.Cursor;

import app.backup.DbOps;
import app.backup.TripWriter;
import app.backup.TripRenderer;
import app.backup.SyncWorker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.reminder.ServiceLogEntry;
import app.reminder.ServiceReminder;
import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.db.DB_Impl;
import kotlinx.coroutines.BuildersKt;
import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ReminderRepo {
    // the last reminder query is cached until reminders are written
    public static boolean cacheValid;
    /**
     * Rows of the last reminder page read from the table, before any due or alert filtering. They
     * are used only while cacheValid is true.
     */
    public static ArrayList cachedReminders;
    /**
     * Offset and limit the cached page was read with; both must match a request for the cache to
     * be reused.
     */
    public static long cachedOffset;
    public static int cachedLimit;
    /**
     * Holds the search term after it is wrapped in percent signs, such as "%oil%", or "%" for no
     * query, because the lookup compares it with the wrapped form.
     */
    public static String cachedPattern;

    /**
     * The caller must not be on the database thread. The query runs on DB.dispatcher through
     * RecordLoadJob and the result comes back through the continuation. With defaults 5, skip
     * becomes 0 and query null, while the given take is kept.
     */
    public static Object asyncFind(long skip, int take, String query, boolean upcomingOnly, Continuation callback, int defaults) {
        // bits of defaults select the default values of skip, take and query
        if ((defaults & 1) != 0) skip = 0L;
        if ((defaults & 2) != 0) take = Integer.MAX_VALUE;
        if ((defaults & 4) != 0) query = null;
        DbOps.assertNotDbThread();
        // upcomingOnly is passed on as given; the fixed false and null fill RecordLoadJob's
        // remaining arguments.
        return BuildersKt.withContext(DB.dispatcher, new RecordLoadJob(skip, take, query, upcomingOnly, false, null), callback);
    }

    /**
     * Returns service log rows whose title or notes contain query. Rows are sorted newest time
     * first, then by higher odometer, then by title and notes ignoring case, then by higher id, so
     * pages come out in the same order each time. This method makes no thread check.
     */
    public static ArrayList loadServices(int pageSize, long afterTime, String query) {
        // A null or empty query becomes "%", which LIKE matches against any non-null text, and
        // "oil" becomes "%oil%". Any % or _ inside query also act as wildcards.
        String searchTerm = "%";
        if (query != null && query.length() != 0) {
            searchTerm = "%" + query + "%";
        }
        TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
        ArrayList result;
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("select * from service where title like ? or notes like ? order by time desc,odo desc,title COLLATE NOCASE asc, notes COLLATE NOCASE asc, id desc limit ?,?", 4);
        stmt.bindString(1, searchTerm);
        stmt.bindString(2, searchTerm);
        // SQLite's limit a,b takes the offset first and the row count second, so afterTime is the
        // number of rows skipped and pageSize is the most rows returned.
        stmt.bindLong(3, afterTime);
        stmt.bindLong(4, pageSize);
        RoomDatabase db = (DB_Impl) dao.database;
        // Room's check that no suspending transaction is open on this thread before the blocking
        // query.
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(stmt, null);
        try {
            // Column indexes are looked up by name because the query uses select *; a missing
            // column throws before any row is read.
            int idCol = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int timeCol = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int odoCol = CursorUtil.getColumnIndexOrThrow(cursor, "odo");
            int titleCol = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int notesCol = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idCol);
                long time = cursor.getLong(timeCol);
                long odo = cursor.getLong(odoCol);
                String title = cursor.getString(titleCol);
                String notes = cursor.getString(notesCol);
                result.add(new ServiceLogEntry(id, time, odo, title, notes));
            }
        } finally {
            // The cursor is closed and the statement handed back to Room's pool even if reading a
            // row throws.
            cursor.close();
            stmt.release();
        }
        return result;
    }

    /**
     * Returns reminders matching query within the page given by skip and take. The list can be
     * narrowed to due reminders and then to those needing an alert. The page read from the table
     * is cached before filtering, so the two flags are not part of the cache key.
     */
    public static List loadReminders(long skip, int take, String query, boolean upcomingOnly, boolean needsNotifyOnly) {
        DbOps.assertDbThread();
        String searchTerm = "%";
        if (query != null && query.length() != 0) {
            searchTerm = "%" + query + "%";
        }
        ArrayList items;
        // A cache hit needs the same offset, limit and wrapped term. Calling loadReminders(0, 50,
        // "oil", ...) twice reads the table once, but a later call with "Oil" misses, because the
        // terms are compared with equals.
        if (cacheValid && cachedOffset == skip && cachedLimit == take && Intrinsics.areEqual(cachedPattern, searchTerm)) {
            items = cachedReminders;
        } else {
            TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
            // There is no order by clause, so the page follows whatever row order SQLite returns.
            RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire("select * from reminder where title like ? or notes like ? limit ?,?", 4);
            stmt.bindString(1, searchTerm);
            stmt.bindString(2, searchTerm);
            stmt.bindLong(3, skip);
            stmt.bindLong(4, take);
            RoomDatabase db = (DB_Impl) dao.database;
            db.assertNotSuspendingTransaction();
            Cursor cursor = db.query(stmt, null);
            try {
                int colId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int colEnabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
                int colNotifyLastDone = CursorUtil.getColumnIndexOrThrow(cursor, "notiDoneT");
                int colNotifyOdoDone = CursorUtil.getColumnIndexOrThrow(cursor, "notiDoneO");
                int colDateDue = CursorUtil.getColumnIndexOrThrow(cursor, "timeNext");
                int colOdoDue = CursorUtil.getColumnIndexOrThrow(cursor, "odoNext");
                int colDateDone = CursorUtil.getColumnIndexOrThrow(cursor, "timeDid");
                int colOdoDone = CursorUtil.getColumnIndexOrThrow(cursor, "odoDid");
                int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                int colNotes = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
                int count = cursor.getCount();
                items = new ArrayList(count);
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(colId);
                    // enabled is stored as an integer, and any non-zero value counts as true.
                    boolean enabled = cursor.getInt(colEnabled) != 0;
                    long notifyLastDone = cursor.getLong(colNotifyLastDone);
                    long notifyOdoDone = cursor.getLong(colNotifyOdoDone);
                    long dateDue = cursor.getLong(colDateDue);
                    long odoDue = cursor.getLong(colOdoDue);
                    long dateDone = cursor.getLong(colDateDone);
                    long odoDone = cursor.getLong(colOdoDone);
                    String title = cursor.getString(colTitle);
                    String notes = cursor.getString(colNotes);
                    items.add(new ServiceReminder(id, enabled, notifyLastDone, notifyOdoDone, dateDue, odoDue, dateDone, odoDone, title, notes));
                }
            } finally {
                cursor.close();
                stmt.release();
            }
            // The cache is filled only after every row has been read; if reading throws, the
            // previous cache fields stay as they were.
            cacheValid = true;
            cachedReminders = items;
            cachedOffset = skip;
            cachedLimit = take;
            cachedPattern = searchTerm;
        }
        // When neither flag is set, the list returned is the cached list object itself.
        ArrayList current = items;
        // The filters build new lists, so the cached list keeps every row of the page. Filtering
        // runs after paging, so a page of 50 can yield fewer due reminders.
        if (upcomingOnly) {
            ArrayList filtered = new ArrayList();
            for (Object item : current) {
                if (((ServiceReminder) item).isDue()) filtered.add(item);
            }
            current = filtered;
        }
        // This filter runs on the output of the due filter, so with both flags set only reminders
        // that are due and need an alert remain.
        if (needsNotifyOnly) {
            ArrayList filtered = new ArrayList();
            for (Object item : current) {
                if (((ServiceReminder) item).needsAlert()) filtered.add(item);
            }
            current = filtered;
        }
        return current;
    }

    public static ArrayList allServices() {
        // Offset 0 and a count of Integer.MAX_VALUE read every row whose title or notes is
        // non-null.
        return loadServices(Integer.MAX_VALUE, 0L, null);
    }

    public static List allReminders() {
        // Reads all reminders with no filter; the result can be the shared cached list.
        return loadReminders(0L, Integer.MAX_VALUE, null, false, false);
    }

    /**
     * Reminders with id 0 are inserted through the pivotInverse adapter, and every other id,
     * including negatives, goes to handleMultiple on the mirrorMatrix adapter. Each reminder gets
     * its own transaction, so if one write throws, the earlier ones stay committed and the later
     * ones are not written.
     */
    public static void upsertReminders(ServiceReminder... reminders) {
        DbOps.assertDbThread();
        // The cache is cleared before any write, so the next loadReminders rereads the table even
        // if a write below throws.
        cacheValid = false;
        for (ServiceReminder r : reminders) {
            if (r.id == 0) {
                TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
                ServiceReminder[] models = {r};
                RoomDatabase db = (DB_Impl) dao.database;
                db.assertNotSuspendingTransaction();
                db.beginTransaction();
                try {
                    ((TripWriter) dao.pivotInverse).insert(models);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } else {
                TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
                ServiceReminder[] models = {r};
                RoomDatabase db = (DB_Impl) dao.database;
                db.assertNotSuspendingTransaction();
                db.beginTransaction();
                try {
                    ((SyncWorker) dao.mirrorMatrix).handleMultiple(models);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Uses the same split as upsertReminders: the originMatrix adapter inserts id 0 and
     * mirrorInverse handles every other id, with one transaction per entry. The reminder cache is
     * left alone, since it holds only reminder rows.
     */
    public static void upsertServices(ServiceLogEntry... entries) {
        DbOps.assertDbThread();
        for (ServiceLogEntry e : entries) {
            if (e.id == 0) {
                TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
                ServiceLogEntry[] models = {e};
                RoomDatabase db = (DB_Impl) dao.database;
                db.assertNotSuspendingTransaction();
                db.beginTransaction();
                try {
                    ((TripWriter) dao.originMatrix).insert(models);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } else {
                TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
                ServiceLogEntry[] models = {e};
                RoomDatabase db = (DB_Impl) dao.database;
                db.assertNotSuspendingTransaction();
                db.beginTransaction();
                try {
                    ((SyncWorker) dao.mirrorInverse).handleMultiple(models);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }
}
