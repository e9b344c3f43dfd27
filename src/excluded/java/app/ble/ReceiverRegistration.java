package app.ble;

import android.content.Context;
import android.content.IntentFilter;

import app.util.AppState;

import y6.B_2;

/**
 * Registers DeviceRegistry.receiver for discovery start and finish, connection and adapter state
 * changes, and found devices. This registration delivers no actions beyond these five.
 */
public final class ReceiverRegistration extends l6.f_2 implements r6.c_2 {
    public ReceiverRegistration(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new ReceiverRegistration(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((ReceiverRegistration) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        boolean discovering = DeviceRegistry.discovering;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.FOUND");
        Context context = AppState.app;
        context.registerReceiver(DeviceRegistry.receiver, filter);
        return f6.m_2.a;
    }
}
