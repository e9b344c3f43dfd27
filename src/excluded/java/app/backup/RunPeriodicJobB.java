package app.backup;

import app.util.DeviceUtils;

import y6.B_2;

/**
 * Coroutine body whose only effect is calling setThreadPriorityCompat(0, 5). RunPeriodicJobA makes
 * the same call with (20, 1).
 */
public final class RunPeriodicJobB extends l6.f_2 implements r6.c_2 {
    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new RunPeriodicJobB(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        RunPeriodicJobB job = (RunPeriodicJobB) this.a((j6.e_2) continuation, scope);
        f6.m_2 unit = f6.m_2.a;
        job.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        DeviceUtils.setThreadPriorityCompat(0, 5);
        return f6.m_2.a;
    }

    public RunPeriodicJobB(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }
}
