package app.ble;

import y6.B_2;

public final class ScanDepthDecrement extends l6.f_2 implements r6.c_2 {
    public ScanDepthDecrement(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new ScanDepthDecrement(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((ScanDepthDecrement) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        // Only the call that brings scanDepth back to zero clears scanStarted, pairing with the
        // first RefCountIncrement; state is published only while refCount is positive.
        if (--DeviceRegistry.scanDepth == 0 && DeviceRegistry.scanStarted) {
            DeviceRegistry.scanStarted = false;
            if (DeviceRegistry.refCount > 0) {
                DeviceRegistry.publishState();
            }
        }

        return f6.m_2.a;
    }
}
