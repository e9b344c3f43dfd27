package app.evnotia

import kotlinx.coroutines.delay

class GattCloseJob(
    private val controller: TokenHolder,
) {
    suspend fun run() {
        // Waits 375 ms before dropping the cached gatt and clearing state.
        delay(375L)
        controller.setGattCache(null)
        controller.clearState()
    }
}
