package app.records2;

import I7.u_2;
import f6.m_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import text.StringUtils;
import y6.B_2;

public final class TripListQuery extends f_2 implements c_2 {
    public final int $queryType;
    public final int $skip;
    public final long $startTime;

    /**
     * i is the query type, i2 the skip value and j the start time; a() must pass them back in this
     * same order.
     */
    public TripListQuery(int i, int i2, long j, e_2 continuation) {
        super(2, continuation);
        this.$queryType = i;
        this.$startTime = j;
        this.$skip = i2;
    }

    @Override
    public final e_2 a(e_2 completion, Object obj) {
        long j = this.$startTime;
        int i = this.$skip;
        return new TripListQuery(this.$queryType, i, j, completion);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        // Each call builds a fresh copy bound to the completion and runs it at once with the unit
        // value.
        u_2 coroutineScope = (u_2) obj;
        return ((TripListQuery) a((e_2) obj2, coroutineScope)).q(m_2.a);
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        int i = this.$queryType;
        // bit 0 also selects the first and last record ids of each recording table
        String sql = StringUtils.join("select *",
                (i & 1) == 1
                ? ", (select id from rec_bike where trip_id=rec_trip.id order by id asc limit 1) as 'bike_id_first', (select id from rec_bike where trip_id=rec_trip.id order by id desc limit 1) as 'bike_id_last', (select id from rec_gps where trip_id=rec_trip.id order by id asc limit 1) as 'gps_id_first', (select id from rec_gps where trip_id=rec_trip.id order by id desc limit 1) as 'gps_id_last', (select id from rec_tpms where trip_id=rec_trip.id order by id asc limit 1) as 'tpms_id_first', (select id from rec_tpms where trip_id=rec_trip.id order by id desc limit 1) as 'tpms_id_last'"
                : "", " from rec_trip order by time desc,id desc limit ?,?");
        // The first placeholder of "limit ?,?" is the offset and the second is the row count, so
        // startTime fills the offset and skip the count. For example, 20 and 10 return rows 21 to
        // 30.
        return TripStore.instance.queryTrips(sql, new String[]{String.valueOf(this.$startTime), String.valueOf(this.$skip)}, i, 0);
    }
}
