package app.records2;

import app.backup.DbOps;
import app.backup.RecordingDao;
import app.backup.UpdateDao;
import app.db.invalidation.QueryHost;
import app.reminder.ServiceLogEntry;
import com.pelderex.vespasnoop.repos.db.DB_Impl;
import continuations.Continuation;
import functions.Function2;
import lambdas.SuspendLambda;
import results.CoroutineUtils;
import statements.Executor2;
import units.UnitValue;

// ── delete single service ──

public final class SaveServiceJob extends SuspendLambda implements Function2 {
    /**
     * The entry whose row the body removes through the serviceDelete adapter.
     */
    public final ServiceLogEntry $service;

    public SaveServiceJob(ServiceLogEntry serviceLogEntry, Continuation continuation) {
        super(2, continuation);
        this.$service = serviceLogEntry;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new SaveServiceJob(this.$service, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveServiceJob) create((Continuation) continuation, coroutineScope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume result before any database work.
        CoroutineUtils.throwOnFailure(result);
        RecordingDao dao = DbOps.getDatabase(0, null, true, true).recordingDao();
        ServiceLogEntry entry = this.$service;
        QueryHost db = (DB_Impl) dao.database;
        db.ensureOpen();
        // The delete runs in one transaction, and the statement is released before the transaction
        // ends.
        db.beginTransaction();
        try {
            UpdateDao adapter = (UpdateDao) dao.serviceDelete;
            Executor2 statement = adapter.acquire();
            try {
                adapter.bind(statement, entry);
                statement.executeUpdateDelete();
            } finally {
                // Returns the statement even if bind or execute throws. endTransaction then rolls
                // back, since setTransactionSuccessful was not reached.
                adapter.release(statement);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The affected-row count is discarded, so deleting a row that no longer exists completes
        // without error.
        return UnitValue.INSTANCE;
    }
}
