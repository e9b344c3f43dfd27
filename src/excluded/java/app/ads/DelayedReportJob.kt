package app.ads

import app.common.ClientCacheInfo
import kotlinx.coroutines.delay

/**
 * Waits two minutes, then calls [BillingManager.start] again.
 */
suspend fun DelayedReportJob() {
    delay(120000L)
    // Passes no handler, unlike StartTimeoutJob, which passes BillingRefresher.REFRESH_HANDLER.
    BillingManager.start(ClientCacheInfo(19, null))
}
