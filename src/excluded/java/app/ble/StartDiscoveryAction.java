package app.ble;

import android.bluetooth.BluetoothAdapter;

import app.util.BluetoothUtils;
import app.util.Permissions;

import y6.B_2;

public final class StartDiscoveryAction extends l6.f_2 implements r6.c_2 {
    public StartDiscoveryAction(int arity, j6.e_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new StartDiscoveryAction(2, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        return ((StartDiscoveryAction) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);

        // Missing permission, a null or disabled adapter, a false return or any thrown error all
        // fall through to the flush below.
        try {
            if (Permissions.hasBluetoothPermissions()) {
                BluetoothAdapter adapter = BluetoothUtils.getBluetoothAdapter();
                if (adapter != null && adapter.isEnabled() && adapter.startDiscovery()) {
                    // Set only when startDiscovery returned true; the DISCOVERY_FINISHED broadcast
                    // then flushes the pending actions.
                    DeviceRegistry.discoveryStarted = true;
                    return f6.m_2.a;
                }
            }
        } catch (Throwable ignored) {
        }

        // discovery did not start, so run the waiting actions now
        I7.v_2.q(DeviceRegistry.coroutineScope(), null, 0, new PendingActionsFlush(2, null), 3);
        return f6.m_2.a;
    }
}
