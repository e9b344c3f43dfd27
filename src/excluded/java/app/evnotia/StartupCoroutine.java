package app.evnotia;

import app.util.DeviceUtils;
import app.util.IoUtils;

// Closes the shared output stream and resets the writer state.
public final class StartupCoroutine extends l6.f_2 implements r6.c_2 {

    public StartupCoroutine(int i, j6.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object obj) {
        return new StartupCoroutine(2, continuation);
    }

    /**
     * Creates a fresh coroutine and runs its body at once.
     */
    @Override
    public final Object m(Object obj, Object obj2) {
        I7.u_2 scope = (I7.u_2) obj;
        StartupCoroutine coroutine = (StartupCoroutine) a((j6.e_2) obj2, scope);
        f6.m_2 unit = f6.m_2.a;
        coroutine.q(unit);
        return unit;
    }

    /**
     * Closes and clears the shared output stream and resets lastWrite to 0, so a later session
     * starts without a stale stream.
     */
    @Override
    public final Object q(Object obj) {
        y6.B_2.u(obj);
        DeviceUtils.setThreadPriorityCompat(0, 5);
        IoUtils.closeQuietly(ReconnectJob.output);
        ReconnectJob.output = null;
        ReconnectJob.lastWrite = 0L;
        return f6.m_2.a;
    }
}
