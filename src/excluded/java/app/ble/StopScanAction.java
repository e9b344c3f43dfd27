package app.ble;

import y6.B_2;

public final class StopScanAction extends l6.f_2 implements r6.c_2 {
    public StopScanAction(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new StopScanAction(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((StopScanAction) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        // With no holders (refCount 0) nothing is restarted or published; otherwise the scan
        // restarts and the new state is published.
        if (DeviceRegistry.refCount > 0) {
            DeviceRegistry.restartScan();
            DeviceRegistry.publishState();
        }

        return f6.m_2.a;
    }
}
