/*
 * Counts trips, and on an empty table closes the database, deletes it and extracts a zip entry
 * into the database file. It then reopens the database through DbOps.getDatabase and, on zero
 * counts, launches DeleteServicesJob and DeleteRemindersJob on DB.dbScope with one entry each.
 * With trips present, it only reads recent trips and two counts to pick the result.
 */
package app.backup;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.jvm.functions.Function2;
import app.importer.DbTrace;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import app.records2.DeleteRemindersJob;
import app.records2.DeleteServicesJob;
import app.records2.TripStore;
import app.reminder.ServiceLogEntry;
import app.reminder.ServiceReminder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.util.AppSettings;
import app.util.AppState;
import app.util.IoUtils;
import kotlin.Unit;

import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.db.DB_Impl;
import com.pelderex.vespasnoop.repos.entities.RecTrip;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Seeds a database with no trips from the bundled sample and adds default service entries. It
 * returns TRUE after seeding, or when exactly one recent trip, the sample, exists and both counts are
 * zero, and FALSE otherwise.
 */
public final class SeedDatabaseJob extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SeedDatabaseJob(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SeedDatabaseJob) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        TripStore tripStore = TripStore.instance;
        DbOps dbOps = DB.logger;
        DbOps.assertDbThread();
        DbTrace dbTrace = TripStore.trace;
        dbTrace.begin("counting");
        // The Long from queryValue is narrowed to int before the zero check.
        int iLongValue = (int) ((Long) DbOps.queryValue("select count(*) from `rec_trip`")).longValue();
        dbTrace.end();
        if (iLongValue == 0) {
            // No trips recorded yet: replace the database with the bundled sample
            DbOps.closeDatabase();
            // The database is closed first so no open connection still holds the file;
            // deleteDatabase also removes the journal and WAL side files.
            File file = DB.databaseFile;
            SQLiteDatabase.deleteDatabase(file);
            InputStream inputStreamOpenRawResource = null;
            ZipInputStream zipInputStream = null;
            FileOutputStream fileOutputStream = null;
            // Set once sample.db has been copied, which also stops the scan at the first matching
            // entry.
            boolean z2 = false;
            try {
                Context context = AppState.app;
                inputStreamOpenRawResource = context.getResources().openRawResource(2131886084);
                zipInputStream = new ZipInputStream(inputStreamOpenRawResource);
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    // Locale.ROOT keeps lowercasing independent of the device locale; only a root
                    // entry named sample.db in any case matches, so "data/sample.db" is skipped.
                    if (nextEntry.getName().toLowerCase(Locale.ROOT).equals("sample.db")) {
                        fileOutputStream = new FileOutputStream(file);
                        IoUtils.copyStream(zipInputStream, fileOutputStream, false, null);
                        z2 = true;
                    }
                    zipInputStream.closeEntry();
                    if (z2) {
                        break;
                    }
                }
            } catch (Throwable th) {
                // A missing or unreadable sample archive leaves an empty database
            }
            // Closed after the try; fileOutputStream stays null when no entry matched.
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(zipInputStream);
            IoUtils.closeQuietly(inputStreamOpenRawResource);
            // If the copy failed or no entry matched, any partial file is removed so the reopen
            // below starts from scratch.
            if (!z2) {
                file.delete();
            }
            DbOps dbOps2 = DB.logger;
            TripRenderer tripDao = DbOps.getDatabase(0, null, true, true).recordingDao();
            RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("select count(*) from service", 0);
            // The cast only succeeds when the DAO was built with the DB_Impl constructor.
            RoomDatabase queryHost = (DB_Impl) tripDao.database;
            queryHost.assertNotSuspendingTransaction();
            Cursor cursor = queryHost.query(countQuery, null);
            int iCount;
            try {
                // An empty cursor counts as 0.
                iCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
                // Closing the cursor and releasing the query run even if reading fails, returning
                // the query to Room's pool.
                countQuery.release();
            }
            if (iCount == 0) {
                long now = System.currentTimeMillis();
                // The odometer is rounded, so 12345.6 becomes 12346.
                BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteServicesJob(new ServiceLogEntry[]{new ServiceLogEntry(17, now, Math.round(AppSettings.currentBike.getOdo()), "Change engine oil")}, null));
            }
            TripRenderer tripDao2 = DbOps.getDatabase(0, null, true, true).recordingDao();
            RoomSQLiteQuery countQuery2 = RoomSQLiteQuery.acquire("select count(*) from service", 0);
            RoomDatabase queryHost2 = (DB_Impl) tripDao2.database;
            queryHost2.assertNotSuspendingTransaction();
            // This second count also reads the service table, and its result gates the reminder.
            Cursor cursor2 = queryHost2.query(countQuery2, null);
            int iCount2;
            try {
                iCount2 = cursor2.moveToFirst() ? cursor2.getInt(0) : 0;
            } finally {
                cursor2.close();
                countQuery2.release();
            }
            if (iCount2 == 0) {
                // 86400000 ms is 24 hours; with odometer 12345.6 the reminder is due a day later
                // at 13346.
                long dueTime = System.currentTimeMillis() + 86400000L;
                BuildersKt.launch(DB.dbScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteRemindersJob(new ServiceReminder[]{new ServiceReminder(717, dueTime, Math.round(AppSettings.currentBike.getOdo()) + 1000, "Check tire pressure")}, null));
            }
        } else {
            // Only the list's size and the extras.sample flag of its first element are used below.
            ArrayList arrayListLoadRecent = TripStore.loadRangeFromStart(1, 0, 5);
            TripRenderer tripDao = DbOps.getDatabase(0, null, true, true).recordingDao();
            RoomSQLiteQuery countQuery = RoomSQLiteQuery.acquire("select count(*) from service", 0);
            RoomDatabase queryHost = (DB_Impl) tripDao.database;
            queryHost.assertNotSuspendingTransaction();
            Cursor cursor = queryHost.query(countQuery, null);
            int iCount3;
            try {
                iCount3 = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
                countQuery.release();
            }
            TripRenderer tripDao2 = DbOps.getDatabase(0, null, true, true).recordingDao();
            RoomSQLiteQuery countQuery2 = RoomSQLiteQuery.acquire("select count(*) from service", 0);
            RoomDatabase queryHost2 = (DB_Impl) tripDao2.database;
            queryHost2.assertNotSuspendingTransaction();
            Cursor cursor2 = queryHost2.query(countQuery2, null);
            int iCount4;
            try {
                iCount4 = cursor2.moveToFirst() ? cursor2.getInt(0) : 0;
            } finally {
                cursor2.close();
                countQuery2.release();
            }
            // FALSE unless there is exactly one recent trip, that trip is the sample, and both counts
            // are zero.
            if (arrayListLoadRecent.size() != 1 || !((RecTrip) arrayListLoadRecent.get(0)).extras.sample || iCount3 != 0 || iCount4 != 0) {
                return Boolean.FALSE;
            }
        }
        // Reached after the empty-table branch even when no sample was copied.
        return Boolean.TRUE;
    }

    public SeedDatabaseJob(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
