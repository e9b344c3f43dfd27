package app.records2;

import I7.u_2;
import f6.m_2;
import j6.e_2;
import l6.f_2;
import r6.c_2;
import y6.B_2;

public final class PruneTask extends f_2 implements c_2 {
    /**
     * i goes straight to the superclass, but copies made by a() always pass 2, whatever this
     * instance was built with.
     */
    public PruneTask(int i, e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final e_2 a(e_2 completion, Object obj) {
        return new PruneTask(2, completion);
    }

    @Override
    public final Object m(Object obj, Object obj2) {
        u_2 coroutineScope = (u_2) obj;
        PruneTask $r4_dep = (PruneTask) a((e_2) obj2, coroutineScope);
        m_2 unitValue = m_2.a;
        $r4_dep.q(unitValue);
        return unitValue;
    }

    @Override
    public final Object q(Object obj) {
        B_2.u(obj);
        // The only work done here. m returns the unit value rather than q's result.
        TripStore.instance.releaseCurrent();
        return m_2.a;
    }
}
