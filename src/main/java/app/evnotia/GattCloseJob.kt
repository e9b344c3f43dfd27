/*
 * After 375 ms, drops the controller's GATT and resets its connection state to 0.
 */
package app.evnotia

import kotlinx.coroutines.delay

class GattCloseJob(
    private val controller: AppEvents,
) {
    suspend fun run() {
        delay(375L)
        controller.gatt = null
        controller.setState(0)
    }
}
