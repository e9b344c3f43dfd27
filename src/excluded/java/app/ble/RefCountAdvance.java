package app.ble;

import y6.B_2;

public final class RefCountAdvance extends l6.f_2 implements r6.c_2 {
    public final int step;

    public RefCountAdvance(int step, j6.e_2 continuation) {
        super(2, continuation);
        this.step = step;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new RefCountAdvance(step, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((RefCountAdvance) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        boolean discovering = DeviceRegistry.discovering;
        DeviceRegistry.adjustRefs(step, 1);
        int state = DeviceRegistry.currentState();
        // previous is the count before this holder joined. The first holder (0 to 1) always
        // publishes; later ones only if the state changed or the registry is inactive.
        int previous = DeviceRegistry.refCount++;
        if (previous != 0 && DeviceRegistry.lastState == state && DeviceRegistry.active) {
            return f6.m_2.a;
        } else {
            // A restart needs another holder already present; for the first holder refCount is 1,
            // so nothing restarts.
            if (DeviceRegistry.refCount > 1 && DeviceRegistry.active) {
                DeviceRegistry.restartScan();
            }

            DeviceRegistry.lastState = state;
            DeviceRegistry.publishState();
            return f6.m_2.a;
        }
    }
}
