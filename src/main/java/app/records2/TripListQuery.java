/*
 * Reads one page of trips, newest first, through TripStore.queryTrips and returns its result. Bit
 * 0 of the query type adds to each row the first and last ids of the linked rec_bike, rec_gps and
 * rec_tpms rows, and the same type value is also passed to queryTrips.
 */
package app.records2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class TripListQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int $queryType;
    /**
     * Fills the row-count placeholder, the second of the two in the limit clause.
     */
    public final int $skip;
    /**
     * Fills the offset placeholder, the first of the two in the limit clause.
     */
    public final long $startTime;

    /**
     * The arguments arrive as queryType, $skip, $startTime, and create keeps that order.
     */
    public TripListQuery(int i, int i2, long j, Continuation continuation) {
        super(2, continuation);
        this.$queryType = i;
        this.$startTime = j;
        this.$skip = i2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        long j = this.$startTime;
        int i = this.$skip;
        return new TripListQuery(this.$queryType, i, j, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((TripListQuery) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i = this.$queryType;
        // bit 0 also selects the first and last record ids of each recording table
        String sql = "select *" +
                ((i & 1) == 1
                ? ", (select id from rec_bike where trip_id=rec_trip.id order by id asc limit 1) as 'bike_id_first', (select id from rec_bike where trip_id=rec_trip.id order by id desc limit 1) as 'bike_id_last', (select id from rec_gps where trip_id=rec_trip.id order by id asc limit 1) as 'gps_id_first', (select id from rec_gps where trip_id=rec_trip.id order by id desc limit 1) as 'gps_id_last', (select id from rec_tpms where trip_id=rec_trip.id order by id asc limit 1) as 'tpms_id_first', (select id from rec_tpms where trip_id=rec_trip.id order by id desc limit 1) as 'tpms_id_last'"
                : "") + " from rec_trip order by time desc,id desc limit ?,?";
        // SQLite reads limit a,b as skipping a rows and then returning b, so $startTime 20 with
        // $skip 10 returns the 21st to 30th trips. Ordering by id desc settles trips that share a
        // time.
        return TripStore.instance.queryTrips(sql, new String[]{String.valueOf(this.$startTime), String.valueOf(this.$skip)}, i, 0);
    }
}
