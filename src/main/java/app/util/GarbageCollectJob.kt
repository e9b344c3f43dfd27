package app.util

import kotlinx.coroutines.delay

/** Runs garbage collection and finalization with one-second pauses, then clears [DeviceUtils.scanJob]. */
suspend fun GarbageCollectJob() {
    delay(1_000L)
    System.gc()
    delay(1_000L)
    System.runFinalization()
    delay(1_000L)
    System.gc()
    // Cleared only after about three seconds; cancelling during a delay leaves it set.
    DeviceUtils.scanJob = null
}
