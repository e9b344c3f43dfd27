package app.ble;

import I7.c0;
import I7.y_2;

import android.bluetooth.BluetoothDevice;

import app.ui2.GattFlags;

import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;

import y6.B_2;

/**
 * Coroutine step for one GATT connection change; only newState 2
 * (BluetoothProfile.STATE_CONNECTED) changes anything.
 */
public final class ConnectionStateAction extends l6.f_2 implements r6.c_2 {
    public final int $newState;
    public final BluetoothDevice device;
    public final s6.o_2 connectedFlag;
    public final s6.o_2 pendingFlag;
    public final y_2 stateHandler;
    public final int retryCount;
    public final int status;

    public ConnectionStateAction(int newState, BluetoothDevice device, s6.o_2 connectedFlag, s6.o_2 pendingFlag, y_2 stateHandler, int retryCount, int status, j6.e_2 continuation) {
        super(2, continuation);
        this.$newState = newState;
        this.device = device;
        this.connectedFlag = connectedFlag;
        this.pendingFlag = pendingFlag;
        this.stateHandler = stateHandler;
        this.retryCount = retryCount;
        this.status = status;
    }

    @Override
    public final j6.e_2 a(j6.e_2 continuation, Object value) {
        return new ConnectionStateAction($newState, device, connectedFlag, pendingFlag, stateHandler, retryCount, status, continuation);
    }

    @Override
    public final Object m(Object scope, Object continuation) {
        // Each run works on a fresh copy made by a, so one instance can be started more than once.
        return ((ConnectionStateAction) this.a((j6.e_2) continuation, scope)).q(f6.m_2.a);
    }

    @Override
    public final Object q(Object result) {
        B_2.u(result);
        // Disconnected and other states return without touching the flags; status and device are
        // carried but not read here.
        if ($newState == 2) {
            f6.m_2 lock = f6.m_2.a;
            s6.o_2 connected = connectedFlag;
            s6.o_2 pending = pendingFlag;
            c0 job = stateHandler;
            int retries = retryCount;
            // Both flags and the handler change inside one lock, so they change together for code
            // that takes the same lock.
            synchronized (lock) {
                connected.H = true;
                pending.H = false;
                job.c(null);
                Boolean[] states = BTBroadcastReceiver.states;
                GattFlags.clearActivityFlag(retries, true);
            }
        }

        return f6.m_2.a;
    }
}
