package app.records2;

import I7.u_2;
import f6.m_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import y6.B_2;

public final class TripDeleteTask extends f_2 implements c_2 {
    public final short $tripId;

    /**
     * The id is captured once, and every copy made by a() reuses it.
     */
    public TripDeleteTask(short s, e_2 continuation) {
        super(2, continuation);
        this.$tripId = s;
    }

    @Override
    public final e_2 a(e_2 completion, Object obj) {
        return new TripDeleteTask(this.$tripId, completion);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        u_2 coroutineScope = (u_2) obj;
        TripDeleteTask $r4_dep = (TripDeleteTask) a((e_2) obj2, coroutineScope);
        m_2 unitValue = m_2.a;
        $r4_dep.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        // Delegates to trimTrip. m discards the result of q and returns the unit value.
        TripStore.instance.trimTrip(this.$tripId);
        return m_2.a;
    }
}
