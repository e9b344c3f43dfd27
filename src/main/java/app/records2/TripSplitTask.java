/*
 * Splits one trip in two at a given time. It creates an empty trip and moves into it every row of
 * the target trip whose time is at or after the split point, in each table of TripStore.tables.
 * The work must run on the database thread, which is checked first, and it sits inside a trace.
 * After that both trips go through updateTrip, the database is closed, and the new trip id is
 * returned as a Short.
 */
package app.records2;

import kotlinx.coroutines.CoroutineScope;
import app.backup.DbOps;
import com.pelderex.vespasnoop.repos.db.DB;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.importer.DbTrace;
import kotlin.ResultKt;

public final class TripSplitTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $splitTime;
    public final short $targetTripId;

    public TripSplitTask(short s, long j, Continuation continuation) {
        super(2, continuation);
        this.$targetTripId = s;
        this.$splitTime = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new TripSplitTask(this.$targetTripId, this.$splitTime, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((TripSplitTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        TripStore tripStore = TripStore.instance;
        DbOps dbOps = DB.logger;
        DbOps.assertDbThread();
        DbTrace trace = TripStore.trace;
        trace.begin("splitting");
        DbOps.reopenWithPragmas();
        // a new, empty trip receives all records from the split time onwards
        short newTripId = (short) (int) ((Number) DbOps.getDatabase(0, null, true, true).recordingDao().insertTrips(new RecTrip()).get(0)).longValue();
        for (String tableName : TripStore.tables) {
            DbOps dbOps2 = DB.logger;
            // Example: target 4 with split time 1000 leaves a row at time 999 in trip 4 and moves
            // a row at time 1000 to the new trip.
            DbOps.queryFirstValue("update " + tableName + " set trip_id=? where trip_id=? and time>=?", new String[]{String.valueOf(newTripId), String.valueOf(this.$targetTripId), String.valueOf(this.$splitTime)});
        }
        // updateTrip runs for both trips only after every table's rows have been moved.
        tripStore.updateTrip(this.$targetTripId, false);
        tripStore.updateTrip(newTripId, false);
        trace.end();
        DbOps dbOps3 = DB.logger;
        DbOps.closeDatabase();
        return new Short(newTripId);
    }
}
