package app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

class GattDisconnector(
    private val owner:Ref.BooleanRef,
    private val device:BluetoothDevice,
    private val timeoutMillis:Long,
    private val state:Ref.ObjectRef<BluetoothGatt?>
) {

    suspend fun run() {
        // Waits a fixed 5 s, then tears down only if the owner flag is still set.
        delay(5000)
        synchronized(Unit) {
            if (!owner.element) return
            val gatt = state.element
            if (gatt != null) {
                try { gatt.disconnect() } catch (ignore:Throwable) {}
                try { gatt.close() } catch (ignore:Throwable) {}
            }
            // The reference is cleared even if disconnect or close threw.
            state.element = null
        }
    }
}
