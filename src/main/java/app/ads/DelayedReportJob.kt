package app.ads

import app.core.SwitchedSupplier
import kotlinx.coroutines.delay

/**
 * Waits two minutes, then calls [BillingManager.start] again.
 */
suspend fun DelayedReportJob() {
    delay(120000L)
    // Passes no handler, unlike StartTimeoutJob, which passes BillingRefresher.REFRESH_HANDLER.
    ServiceController.start(SwitchedSupplier(19, null))
}
