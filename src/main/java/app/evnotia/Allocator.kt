package app.evnotia

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import kotlinx.coroutines.launch

/**
 * The GATT callback of a PMP3 link. Every event is handed to the link's own thread
 * (AppEvents.getScope()), because AppEvents checks that it runs there. Events reaching a link
 * that dropped this callback (after shutdown) are ignored.
 */
class Allocator(
    private val events: AppEvents
) : BluetoothGattCallback() {
    private fun post(block: suspend () -> Unit) {
        events.getScope().launch {
            if (events.callback === this@Allocator) block()
        }
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> post { GattDisconnectJob(2, events, gatt).run() }
            BluetoothProfile.STATE_DISCONNECTED -> post { GattDisconnectJob(0, events, gatt).run() }
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        post { events.enableNotifications() }
    }

    /**
     * Notifications are on: with a configured MTU (pmp3mtu) it is asked for first, otherwise the
     * session starts with the default packet size.
     */
    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        post {
            events.cancelTimeout(AppEvents.STEP_NOTIFY)
            if (status != BluetoothGatt.GATT_SUCCESS) {
                events.disconnect("notify")
            } else if (events.bike.pmp3mtu > 0) {
                AppEvents.scheduleTimeout(events, null, AppEvents.STEP_ARG)
                if (!gatt.requestMtu(events.bike.pmp3mtu)) events.setMtu(0)
            } else {
                events.setMtu(0)
            }
        }
    }

    /**
     * The usable packet size is the MTU less the 3-byte ATT header.
     */
    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        post { events.setMtu(if (status == BluetoothGatt.GATT_SUCCESS) mtu - 3 else 0) }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        val time = System.currentTimeMillis()
        post { if (value.isNotEmpty()) AppEvents.onScanResult(events, value, time) }
    }

    @Deprecated("Below API 33 the value is read from the characteristic")
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        @Suppress("DEPRECATION")
        val value = characteristic.value ?: return
        onCharacteristicChanged(gatt, characteristic, value.copyOf())
    }

    /**
     * The write in flight is done: the next queued write may go. A write that needs the ack hears
     * its outcome; a failed write drops the link.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        post {
            val done = events.inFlight
            events.inFlight = null
            if (done != null && done.ackRequired) done.completeWrite(status == BluetoothGatt.GATT_SUCCESS)
            if (status != BluetoothGatt.GATT_SUCCESS) {
                events.disconnect("write")
            } else {
                events.flushWriteQueue()
            }
        }
    }
}
