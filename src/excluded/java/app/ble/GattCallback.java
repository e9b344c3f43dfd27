package app.ble;

import I7.y_2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/**
 * Keeps the Bluetooth callback thin: each state change becomes a ConnectionStateAction on
 * DeviceProber's scope, carrying this callback's device, flags and retry count.
 */
public final class GattCallback extends BluetoothGattCallback {
    public final BluetoothDevice device;
    public final s6.o_2 connectedFlag;
    public final s6.o_2 pendingFlag;
    public final y_2 stateHandler;
    public final int retryCount;

    public GattCallback(BluetoothDevice device, s6.o_2 connectedFlag, s6.o_2 pendingFlag, y_2 stateHandler, int retryCount) {
        super();
        this.device = device;
        this.connectedFlag = connectedFlag;
        this.pendingFlag = pendingFlag;
        this.stateHandler = stateHandler;
        this.retryCount = retryCount;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // gatt is not passed on.
        I7.v_2.q((I7.u_2) DeviceProber.scope.getValue(), null
            , 0, new ConnectionStateAction(newState, device, connectedFlag, pendingFlag, stateHandler, retryCount, status, null), 3);
    }
}
