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
            // clear the flag on the current state and publish it again
            val dim = StateStore.current
            dim.active = false
            StateStore.publish(dim)
        }
        // Runs whether or not the flag was reset.
        Refresher.refresh()
    }
}
