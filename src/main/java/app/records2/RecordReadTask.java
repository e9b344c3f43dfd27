/*
 * Runs one SQL query and turns the resulting cursor into a list of records through
 * BikeRecordDao.readCursor, returning that list as the coroutine's result. The work sits between
 * begin and end on the shared BikeRecordDao tracer, and the cursor is closed before the trace
 * ends. Unlike the tasks that return Unit, invoke passes the list back to its caller.
 */
package app.records2;

import android.database.sqlite.SQLiteCursor;
import app.backup.DbOps;
import app.util.IoUtils;
import com.pelderex.vespasnoop.repos.db.DB;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.importer.DbTrace;
import kotlin.ResultKt;

import java.util.ArrayList;

public final class RecordReadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String[] $params;
    /**
     * Holds the value the constructor receives as its maximum result count, which is handed to
     * readCursor as the third argument.
     */
    public final int $skip;
    public final String $sql;

    public RecordReadTask(String str, String[] $args, int $maxResults, Continuation continuation) {
        super(2, continuation);
        this.$sql = str;
        this.$params = $args;
        this.$skip = $maxResults;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        String $this$readMany$iv = this.$sql;
        String[] $args = this.$params;
        int $maxResults = this.$skip;
        return new RecordReadTask($this$readMany$iv, $args, $maxResults, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RecordReadTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        DbTrace dbTrace = BikeRecordDao.tracer;
        dbTrace.begin("readMany");
        DbOps dbOps = DB.logger;
        // $params fills the placeholders in $sql in order.
        SQLiteCursor it = DbOps.queryCursor(this.$sql, this.$params);
        ArrayList recordObjectArrayReadCursor = BikeRecordDao.readCursor(it, (short) 0, this.$skip, false);
        IoUtils.closeQuietly(it);
        dbTrace.end();
        return recordObjectArrayReadCursor;
    }
}
