package app.camera;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * BLE callbacks: each event is handed to a coroutine on BleController.getScope()
 * so that all GATT handling runs on the GoPro owner thread.
 */
public final class GattCallback extends BluetoothGattCallback {

    // ── Connection state change (queued on getScope()) ──
    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // The handler gets only newState and status. Every callback posts to getScope() instead of
        // acting here, because BleController methods call assertGattThread and would throw on the
        // Binder callback thread.
        kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new ScanToggleHandler(newState, status, null));
    }

    // ── Services discovered (queued on getScope()) ──
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // status is not passed on; the handler runs whether discovery succeeded or not.
        kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new ScanStartHandler(2, null));
    }

    // ── Descriptor write (queued on getScope()) ──
    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new DescriptorWriteHandler(descriptor, null));
    }

    // ── Characteristic changed (BLE notification, queued on getScope()) ──
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data) {
        kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new CharacteristicReadHandler(characteristic, data, null));
    }

    // ── Characteristic read (queued on getScope()) ──
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data,
            int status) {
        kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new CharacteristicWriteHandler(characteristic, data, null));
    }

    // ── Characteristic write (queued on getScope()) ──
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Neither the characteristic nor the status is passed on. The handler learns only that a
        // write completed.
        kotlinx.coroutines.BuildersKt.launch(BleController.getScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new ResetHandler(2, null));
    }

    // ── Older callbacks: forward with the characteristic's current value ──
    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Pre-33 overloads take the bytes from getValue() at callback time and forward them, so
        // both API levels go through the same queued handler.
        onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
    }
}
