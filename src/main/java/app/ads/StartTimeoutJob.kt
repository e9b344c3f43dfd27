package app.ads

import app.core.SwitchedSupplier
import kotlinx.coroutines.delay

/**
 * Calls [BillingManager.start] and logs "Start timeout" if [ServiceController.failed]
 * is still unset after 30 seconds.
 */
suspend fun StartTimeoutJob() {
    ServiceController.start(SwitchedSupplier(19, BillingRefresher.REFRESH_HANDLER))
    delay(30000L)
    // Only logs; the start call is neither cancelled nor retried.
    if (!ServiceController.failed) {
        ServiceController.logMessage("Start timeout")
    }
}
