package app.records2;

import I7.u_2;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import f6.m_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import y6.B_2;

public final class TripMergeTask extends f_2 implements c_2 {
    public final RecTrip $newTrip;
    public final RecTrip $oldTrip;

    /**
     * recTrip becomes the new trip and recTrip2 the old one. joinTrips depends on this order.
     */
    public TripMergeTask(RecTrip recTrip, RecTrip recTrip2, e_2 continuation) {
        super(2, continuation);
        this.$newTrip = recTrip;
        this.$oldTrip = recTrip2;
    }

    @Override
    public final e_2 a(e_2 completion, Object obj) {
        return new TripMergeTask(this.$newTrip, this.$oldTrip, completion);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        u_2 coroutineScope = (u_2) obj;
        TripMergeTask $r4_dep = (TripMergeTask) a((e_2) obj2, coroutineScope);
        m_2 unitValue = m_2.a;
        // The result of q is discarded and m always returns the unit value.
        $r4_dep.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        // The argument order is new trip, then old trip.
        TripStore.instance.joinTrips(this.$newTrip, this.$oldTrip);
        return m_2.a;
    }
}
