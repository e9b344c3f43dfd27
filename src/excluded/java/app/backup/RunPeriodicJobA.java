package app.backup;

import app.util.DeviceUtils;

import y6.B_2;

/**
 * Coroutine body whose only effect is calling setThreadPriorityCompat(20, 1). RunPeriodicJobB
 * makes the same call with (0, 5).
 */
public final class RunPeriodicJobA extends l6.f_2 implements r6.c_2 {
    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new RunPeriodicJobA(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        RunPeriodicJobA job = (RunPeriodicJobA) this.a((j6.e_2) continuation, scope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        DeviceUtils.setThreadPriorityCompat(20, 1);
        return f6.m_2.a;
    }

    public RunPeriodicJobA(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }
}
