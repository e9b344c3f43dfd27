package app.ble;

import app.util.DeviceUtils;

import y6.B_2;

public final class ScheduleBoostAction extends l6.f_2 implements r6.c_2 {
    public ScheduleBoostAction(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new ScheduleBoostAction(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((ScheduleBoostAction) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        // Queued by LAUNCHING_SCOPE right after its executor is made, so this is the first action
        // that scope runs.
        DeviceUtils.setThreadPriorityCompat(20, 1);
        return f6.m_2.a;
    }
}
