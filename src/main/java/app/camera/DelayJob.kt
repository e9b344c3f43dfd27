package app.camera

import kotlinx.coroutines.delay

class DelayJob(
    private val delayMillis: Long,
    private val resetFlagAfter: Boolean
) {
    suspend fun run() {
        // Cancellation during the delay skips both the flag reset and the refresh.
        delay(delayMillis)
        if (resetFlagAfter) {
            // clear the connected flag and publish it again
            CameraStatus.setConnected(false)
        }
        // Runs whether or not the flag was reset: a link that timed out or sat idle is dropped.
        BleController.disconnectAndReset()
    }
}
