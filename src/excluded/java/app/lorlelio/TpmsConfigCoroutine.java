package app.lorlelio;

import com.pelderex.vespasnoop.tools.PrefsTpmsConfig;
import com.pelderex.vespasnoop.ui.prefs.ActPrefsTpms;

/**
 * Suspend block that builds the TPMS sensor list from the captured config. It never suspends, so
 * the list is its direct result.
 */
public final class TpmsConfigCoroutine extends l6.f_2 implements r6.c_2 {
    public final PrefsTpmsConfig config;
    public final ActPrefsTpms activity;

    public TpmsConfigCoroutine(ActPrefsTpms activity, PrefsTpmsConfig config, j6.e_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new TpmsConfigCoroutine(this.activity, this.config, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        I7.u_2 coroutineScope = (I7.u_2) scope;
        // a() makes a fresh copy bound to the continuation, and q() then runs that copy at once.
        return ((TpmsConfigCoroutine) this.a((j6.e_2) continuation, coroutineScope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object value) {
        y6.B_2.u(value);
        return ActPrefsTpms.buildSensorList(this.config);
    }
}
