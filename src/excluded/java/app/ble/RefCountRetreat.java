package app.ble;

import y6.B_2;

public final class RefCountRetreat extends l6.f_2 implements r6.c_2 {
    public final int step;

    public RefCountRetreat(int step, j6.e_2 continuation) {
        super(2, continuation);
        this.step = step;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new RefCountRetreat(step, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((RefCountRetreat) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        boolean discovering = DeviceRegistry.discovering;
        DeviceRegistry.adjustRefs(step, -1);
        int state = DeviceRegistry.currentState();
        // remaining is the count after this holder left. The scan restarts when the last holder
        // leaves or the state changed; lastState and the published state change only while holders
        // remain.
        int remaining = --DeviceRegistry.refCount;
        if (remaining != 0 && state == DeviceRegistry.lastState) {
            return f6.m_2.a;
        } else {
            DeviceRegistry.restartScan();
            if (DeviceRegistry.refCount > 0) {
                DeviceRegistry.lastState = state;
                DeviceRegistry.publishState();
            }

            return f6.m_2.a;
        }
    }
}
