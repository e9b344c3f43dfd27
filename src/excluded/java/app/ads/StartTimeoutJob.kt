package app.ads

import app.common.ClientCacheInfo
import kotlinx.coroutines.delay

/**
 * Calls [BillingManager.start] and logs "Start timeout" if [BillingManager.failed]
 * is still unset after 30 seconds.
 */
suspend fun StartTimeoutJob() {
    BillingManager.start(ClientCacheInfo(19, BillingRefresher.REFRESH_HANDLER))
    delay(30000L)
    // Only logs; the start call is neither cancelled nor retried.
    if (!BillingManager.failed) {
        BillingManager.logMessage("Start timeout")
    }
}
