package app.records2;

import I7.u_2;
import app.backup.DbOps;
import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import f6.m_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import text.StringUtils;
import app.importer.DbTrace;
import y6.B_2;

public final class TripSplitTask extends f_2 implements c_2 {
    public final long $splitTime;
    public final short $targetTripId;

    public TripSplitTask(short s, long j, e_2 continuation) {
        super(2, continuation);
        this.$targetTripId = s;
        this.$splitTime = j;
    }

    @Override
    public final e_2 a(e_2 completion, Object obj) {
        return new TripSplitTask(this.$targetTripId, this.$splitTime, completion);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        u_2 coroutineScope = (u_2) obj;
        return ((TripSplitTask) a((e_2) obj2, coroutineScope)).q(m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        TripStore tripStore = TripStore.instance;
        DbOps dbOps = DB.logger;
        // Must run before any database work below.
        DbOps.assertDbThread();
        DbTrace trace = TripStore.trace;
        trace.begin("splitting");
        // The database is reopened before the insert and closed again at the end.
        DbOps.reopenWithPragmas();
        // a new, empty trip receives all records from the split time onwards
        short newTripId = (short) (int) ((Number) DbOps.getDatabase(0, null, true, true).recordingDao().insert(new RecTrip()).get(0)).longValue();
        for (String tableName : TripStore.tables) {
            DbOps dbOps2 = DB.logger;
            // time>=? moves a record stamped exactly at the split time into the new trip. With a
            // split at 1000, a record at 1000 moves and one at 999 stays.
            DbOps.queryFirstValue(StringUtils.join("update ", tableName, " set trip_id=? where trip_id=? and time>=?"), new String[]{String.valueOf(newTripId), String.valueOf(this.$targetTripId), String.valueOf(this.$splitTime)});
        }
        // Both trips are recomputed only after every table has been moved.
        tripStore.updateTrip(this.$targetTripId, false);
        tripStore.updateTrip(newTripId, false);
        trace.end();
        DbOps dbOps3 = DB.logger;
        DbOps.closeDatabase();
        // The new trip id is returned boxed as a Short.
        return new Short(newTripId);
    }
}
