/*
 * GATT callback for one connection attempt that hands each connection-state change to a new
 * ConnectionStateAction on DeviceProber's coroutine scope. It passes the device, the shared
 * connected and pending flags, the handler job and retryCount unchanged into each action, so the
 * flag and job updates happen in that coroutine rather than in the callback itself.
 */
package app.ble;

import kotlinx.coroutines.Job;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

public final class GattCallback extends BluetoothGattCallback {
    public final BluetoothDevice device;
    public final kotlin.jvm.internal.Ref.BooleanRef connectedFlag;
    public final kotlin.jvm.internal.Ref.BooleanRef pendingFlag;
    public final Job stateHandler;
    public final int retryCount;

    public GattCallback(BluetoothDevice device, kotlin.jvm.internal.Ref.BooleanRef connectedFlag, kotlin.jvm.internal.Ref.BooleanRef pendingFlag, Job stateHandler, int retryCount) {
        super();
        this.device = device;
        this.connectedFlag = connectedFlag;
        this.pendingFlag = pendingFlag;
        this.stateHandler = stateHandler;
        this.retryCount = retryCount;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // scope is a kotlin.Lazy, so the first access through getValue creates it.
        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) DeviceProber.scope.getValue(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ConnectionStateAction(newState, device, connectedFlag, pendingFlag, stateHandler, retryCount, status, null));
    }
}
