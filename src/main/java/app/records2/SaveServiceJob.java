/*
 * Coroutine body that runs one write statement for a single service log entry inside a Room
 * transaction. The statement comes from the DAO's viewport adapter. It is bound to the captured
 * entry, executed with executeUpdateDelete, and the job returns Unit. As with the other jobs,
 * invoke makes a fresh copy via create and runs it straight away.
 */
package app.records2;

import app.backup.DbOps;
import app.backup.TripRenderer;
import app.backup.SyncWorker;
import androidx.room.RoomDatabase;
import app.reminder.ServiceLogEntry;
import com.pelderex.vespasnoop.repos.db.DB_Impl;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

// ── delete single service ──

public final class SaveServiceJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ServiceLogEntry $service;

    public SaveServiceJob(ServiceLogEntry serviceLogEntry, Continuation continuation) {
        super(2, continuation);
        this.$service = serviceLogEntry;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveServiceJob(this.$service, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveServiceJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
        ServiceLogEntry entry = this.$service;
        RoomDatabase db = (DB_Impl) dao.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            SyncWorker adapter = (SyncWorker) dao.viewport;
            // The acquired statement is handed back to the adapter in the inner finally before the
            // transaction ends, even if binding or executing throws.
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, entry);
                statement.executeUpdateDelete();
            } finally {
                adapter.release(statement);
            }
            // Success is marked only if the statement ran without throwing; otherwise
            // endTransaction ends the transaction without committing the write.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
