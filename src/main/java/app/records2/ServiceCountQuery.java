/*
 * Coroutine body that counts the rows of the service table through the recording DAO's Room
 * database and returns the count as an Integer. invoke builds a fresh instance through create and
 * returns the result of invokeSuspend directly.
 */
package app.records2;

import android.database.Cursor;

import app.backup.DbOps;
import app.backup.TripRenderer;
import com.pelderex.vespasnoop.repos.db.DB_Impl;

public final class ServiceCountQuery extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public ServiceCountQuery(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Always uses arity 2, whatever arity the instance being copied was built with.
        return new ServiceCountQuery(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((ServiceCountQuery) create(scope, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        TripRenderer dao = DbOps.getDatabase(0, null, true, true).recordingDao();
        // The query has no bind arguments, so the count is 0.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("select count(*) from service", 0);
        androidx.room.RoomDatabase db = (DB_Impl) dao.database;
        // Room's check that no suspending transaction is running on this thread; it comes before
        // the blocking query.
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query, null);
        int count;
        try {
            // An empty cursor gives 0 instead of failing on getInt.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed and the query released back to Room even if reading the count
            // throws.
            cursor.close();
            query.release();
        }
        return new Integer(count);
    }
}
