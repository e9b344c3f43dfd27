package app.ble;

import java.util.ArrayList;

import y6.B_2;

public final class PendingActionsFlush extends l6.f_2 implements r6.c_2 {
    public PendingActionsFlush(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new PendingActionsFlush(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((PendingActionsFlush) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        // Cleared before the actions run, so they see discovery as over.
        DeviceRegistry.discoveryStarted = false;
        Iterable actions = DeviceRegistry.pendingActions;
        // Swapped before the loop, so actions queued while it runs wait for the next flush instead
        // of changing the list being walked.
        DeviceRegistry.pendingActions = new ArrayList<>();
        for (r6.a_2 action : (Iterable<r6.a_2>) actions) {
            action.e();
        }

        return f6.m_2.a;
    }
}
