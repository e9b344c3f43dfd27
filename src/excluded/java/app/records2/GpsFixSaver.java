package app.records2;

import com.pelderex.vespasnoop.repos.entities.RecGpsFull;

/**
 * Coroutine body that stores one GPS fix, attaching it to a trip first if it has none.
 */
public final class GpsFixSaver extends l6.f_2 implements r6.c_2 {

    public final RecGpsFull gpsRecord;
    public final String source;

    public GpsFixSaver(RecGpsFull gpsRecord, String source, j6.e_2 continuation) {
        super(2, continuation);
        this.gpsRecord = gpsRecord;
        this.source = source;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new GpsFixSaver(this.gpsRecord, this.source, continuation);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        I7.u_2 scope = (I7.u_2) obj;
        GpsFixSaver saver = (GpsFixSaver) a((j6.e_2) obj2, scope);
        f6.m_2 unit = f6.m_2.a;
        saver.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        RecGpsFull record = this.gpsRecord;
        // In this record, heading carries the trip id.
        short tripId = record.heading;
        // a fix without a trip gets the trip found or created for its source and time
        if (tripId == 0) {
            tripId = TripStore.instance.findOrCreateTrip(this.source, record.id).id;
        }

        // The trip id is set on the duplicate that gets written, not on the record passed in.
        RecGpsFull copy = record.duplicate();
        copy.heading = tripId;
        GpsRecordDao.writeGpsPoints(copy);
        return f6.m_2.a;
    }
}
