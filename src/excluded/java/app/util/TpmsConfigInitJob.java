package app.util;

import com.pelderex.vespasnoop.tools.PrefsTpmsConfig;

public final class TpmsConfigInitJob extends l6.f_2 implements r6.c_2 {

    public TpmsConfigInitJob(int i, j6.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new TpmsConfigInitJob(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        TpmsConfigInitJob job = (TpmsConfigInitJob) a((j6.e_2) continuation, (I7.u_2) scope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        y6.B_2.u(result);
        // The result is discarded. A parse failure is swallowed by fromJson, which then returns
        // null.
        JsonUtils.fromJson(PrefsTpmsConfig.class, "{}");
        return f6.m_2.a;
    }
}
