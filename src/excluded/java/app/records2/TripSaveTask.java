package app.records2;

import I7.u_2;
import com.pelderex.vespasnoop.repos.entities.RecTrip;
import f6.m_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import y6.B_2;

public final class TripSaveTask extends f_2 implements c_2 {
    public final RecTrip $trip;

    public TripSaveTask(RecTrip recTrip, e_2 continuation) {
        super(2, continuation);
        this.$trip = recTrip;
    }

    @Override
    public final e_2 a(e_2 completion, Object obj) {
        // Copies get the same RecTrip reference, so every copy saves that one object.
        return new TripSaveTask(this.$trip, completion);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        u_2 coroutineScope = (u_2) obj;
        TripSaveTask $r4_dep = (TripSaveTask) a((e_2) obj2, coroutineScope);
        m_2 unitValue = m_2.a;
        $r4_dep.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        TripStore tripStore = TripStore.instance;
        // saveTrip is static and is called on the class, not on the instance.
        TripStore.saveTrip(this.$trip);
        return m_2.a;
    }
}
