package app.ble;

import y6.B_2;

/**
 * Nesting counter: every call bumps scanDepth, but only the first since scanStarted was cleared
 * sets it and restarts the scan, and only while refCount is positive.
 */
public final class RefCountIncrement extends l6.f_2 implements r6.c_2 {
    public RefCountIncrement(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new RefCountIncrement(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((RefCountIncrement) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        ++DeviceRegistry.scanDepth;
        if (!DeviceRegistry.scanStarted) {
            DeviceRegistry.scanStarted = true;
            if (DeviceRegistry.refCount > 0) {
                DeviceRegistry.restartScan();
            }
        }

        return f6.m_2.a;
    }
}
