package app.compat

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context

/**
 * Opens a GATT client over Bluetooth LE (API 23+): dual-mode bikes would otherwise be reached
 * over the classic transport. autoConnect stays false, as below API 23.
 */
object GattFactory {
    @JvmStatic
    fun create(device: BluetoothDevice, context: Context, callback: BluetoothGattCallback?): BluetoothGatt? =
        device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
}
