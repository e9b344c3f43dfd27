package app.records2;

import I7.u_2;
import com.pelderex.vespasnoop.repos.entities.RecBikeFull;
import f6.m_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import y6.B_2;

public final class BikeFullUpdateTask extends f_2 implements c_2 {
    public final RecBikeFull $bike;
    public final String $deviceId;

    public BikeFullUpdateTask(RecBikeFull obj, String $deviceId, e_2 continuation) {
        super(2, continuation);
        this.$bike = obj;
        this.$deviceId = $deviceId;
    }

    @Override
    public final e_2 a(e_2 completion, Object obj) {
        return new BikeFullUpdateTask(this.$bike, this.$deviceId, completion);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        u_2 coroutineScope = (u_2) obj;
        BikeFullUpdateTask $r4_dep = (BikeFullUpdateTask) a((e_2) obj2, coroutineScope);
        m_2 unitValue = m_2.a;
        $r4_dep.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        RecBikeFull bike = this.$bike;
        // gear holds the trip id here, and 0 means none is assigned yet.
        short tripId = bike.gear;
        // records without a trip are assigned to the device's trip for their time
        if (tripId == 0) {
            TripStore tripStore = TripStore.instance;
            long timestamp = bike.timestamp;
            // The trip is looked up by device id and the record's own timestamp, and created if
            // missing.
            tripId = tripStore.findOrCreateTrip(this.$deviceId, timestamp).tripId;
        }
        // Only the copy gets the trip id, so the caller's object keeps its original gear value.
        RecBikeFull recBikeFullDeepCopy = bike.deepCopy();
        recBikeFullDeepCopy.gear = tripId;
        BikeRecordDao.writeBikes(recBikeFullDeepCopy);
        return m_2.a;
    }
}
