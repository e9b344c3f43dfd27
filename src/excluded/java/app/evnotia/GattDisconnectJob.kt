package app.evnotia

import android.bluetooth.BluetoothGatt
import app.ui2.GattFlags

class GattDisconnectJob(
    private val action: Int,
    private val controller: TokenHolder,
    private val gatt: BluetoothGatt,
) {
    suspend fun run() {
        // Actions other than 0 and 2 do nothing.
        when (action) {
            0 -> {
                GattFlags.setFlag(0, false)
                // Disconnect status is set only when the connection state is 1 or higher.
                if (controller.getConnectionState() >= 1) {
                    controller.setStatus("disconnect")
                }
            }

            // Flag 0 is set even when the controller is inactive.
            2 -> {
                GattFlags.setFlag(0, true)
                if (!controller.isActive()) {
                    return
                }

                if (controller.getConnectionState() == 1) {
                    controller.waitUntilIdle()
                }
            }
        }
    }
}
