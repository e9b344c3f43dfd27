/*
 * Reacts to a connection action: 0 marks the link down and disconnects a started connection, while
 * 2 marks it up and signals readiness when in state 1. Any other action does nothing.
 */
package app.evnotia

import android.bluetooth.BluetoothGatt
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver

class GattDisconnectJob(
    private val action: Int,
    private val controller: AppEvents,
    private val gatt: BluetoothGatt,
) {
    suspend fun run() {
        when (action) {
            0 -> {
                BTBroadcastReceiver.setConnected(0, false)
                if (controller.getConnectionState() >= 1) {
                    controller.disconnect("disconnect")
                }
            }

            2 -> {
                BTBroadcastReceiver.setConnected(0, true)
                // A closed controller stops here, after the connected flag has already been set.
                if (controller.closed) {
                    return
                }

                if (controller.getConnectionState() == 1) {
                    AppEvents.onReady(controller)
                }
            }
        }
    }
}
