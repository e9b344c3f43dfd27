package app.records2;

import android.database.sqlite.SQLiteCursor;
import app.backup.DbOps;
import app.util.IoUtils;
import com.pelderex.vespasnoop.repos.db.DB;
import f6.m_2;
import I7.u_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import app.importer.DbTrace;
import y6.B_2;

import java.util.ArrayList;

public final class RecordReadTask extends f_2 implements c_2 {
    public final String[] $params;
    public final int $skip;
    public final String $sql;

    /**
     * $maxResults is stored in $skip and passed on as the third argument of
     * recordObjectArrayReadCursor.
     */
    public RecordReadTask(String str, String[] $args, int $maxResults, e_2 continuation) {
        super(2, continuation);
        this.$sql = str;
        this.$params = $args;
        this.$skip = $maxResults;
    }

    @Override
    public final e_2 a(e_2 completion, Object obj) {
        String $this$readMany$iv = this.$sql;
        String[] $args = this.$params;
        int $maxResults = this.$skip;
        return new RecordReadTask($this$readMany$iv, $args, $maxResults, completion);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        u_2 coroutineScope = (u_2) obj;
        return ((RecordReadTask) a((e_2) obj2, coroutineScope)).q(m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        DbTrace dbTrace = BikeRecordDao.tracer;
        // The trace brackets both the query and the copy of rows into the list.
        dbTrace.begin("readMany");
        DbOps dbOps = DB.logger;
        // The params are bound in order to the ? placeholders in the sql.
        SQLiteCursor it = DbOps.queryCursor(this.$sql, this.$params);
        // Reads with trip id 0 and false as the last argument.
        ArrayList recordObjectArrayReadCursor = BikeRecordDao.recordObjectArrayReadCursor(it, (short) 0, this.$skip, false);
        // Closed only after the rows have been copied into the returned list.
        IoUtils.closeQuietly(it);
        dbTrace.end();
        return recordObjectArrayReadCursor;
    }
}
