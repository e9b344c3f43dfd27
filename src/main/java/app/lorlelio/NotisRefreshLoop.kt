/*
 * Calls refreshStatus every 500 ms until the coroutine is cancelled.
 */
package app.lorlelio

import com.pelderex.vespasnoop.ui.prefs.ActPrefsNotis
import kotlinx.coroutines.delay

suspend fun ActPrefsNotis.notisRefreshLoop() {
    while(true) {
        refreshStatus()
        delay(500)
    }
}
