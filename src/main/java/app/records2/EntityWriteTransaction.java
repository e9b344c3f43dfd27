/*
 * Coroutine body that saves one ServiceReminder on the database thread. It first clears
 * ReminderRepo.cacheValid, then gets a statement from the recording DAO's adapter, binds the
 * reminder to it and runs it inside a Room transaction. invoke builds a fresh instance through
 * create and runs invokeSuspend at once, returning Unit whatever the body returns.
 */
package app.records2;

import app.backup.DbOps;
import app.backup.SyncWorker;
import app.backup.TripRenderer;
import app.reminder.ServiceReminder;
import com.pelderex.vespasnoop.repos.db.DB_Impl;

public final class EntityWriteTransaction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final ServiceReminder entity;

    public EntityWriteTransaction(ServiceReminder entity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.entity = entity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each continuation gets its own instance that carries the same reminder.
        return new EntityWriteTransaction(this.entity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        EntityWriteTransaction transaction = (EntityWriteTransaction) create(scope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        transaction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        DbOps.assertDbThread();
        ReminderRepo.cacheValid = false;
        TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
        ServiceReminder reminder = this.entity;
        androidx.room.RoomDatabase db = (DB_Impl) dao.database;
        // Room's check that no suspending transaction is running on this thread; it must come
        // before the blocking beginTransaction.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            SyncWorker adapter = (SyncWorker) dao.resultMatrix;
            androidx.sqlite.db.SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.bind(statement, reminder);
                // The number of affected rows is not used, so a reminder that matches no row
                // raises no error.
                statement.executeUpdateDelete();
            } finally {
                // The statement goes back to adapter.release whether or not binding or running it
                // throws.
                adapter.release(statement);
            }
            // Reached only when the statement ran without throwing. Only then does endTransaction
            // commit; if this line is skipped, the transaction is rolled back.
            db.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when an exception escapes, pairing with the beginTransaction call before the try.
            db.endTransaction();
        }
        return kotlin.Unit.INSTANCE;
    }
}
