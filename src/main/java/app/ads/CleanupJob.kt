package app.ads

import app.util.AppState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Resets the billing manager after [timeout] ms (one minute if not positive).
 * Reschedules itself while descriptors or listeners are still pending.
 */
suspend fun CleanupJob(timeout: Long) {
    var timeout = timeout
    if (timeout <= 0) {
        timeout = 60000
    }
    delay(timeout)
    // The stored job may be this one; the lines after still run, since none suspends.
    ServiceController.job?.cancel()
    ServiceController.job = null
    if (ServiceController.pendingDescriptors.isEmpty() && ServiceController.listListeners.isEmpty() &&
        ServiceController.readyListeners.isEmpty()
    ) {
        ServiceController.reset()
    } else {
        ServiceController.job?.cancel()
        ServiceController.job = null
        // Passing 0 makes the rescheduled run wait the default 60000 ms.
        ServiceController.job = AppState.scope.launch { CleanupJob(0L) }
    }
}
