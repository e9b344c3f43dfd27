/*
 * Refreshes the summary every second while at least STARTED; repeatOnLifecycle cancels the loop on
 * stop and relaunches it on restart.
 */
package app.lorlelio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro
import kotlinx.coroutines.delay

suspend fun ActPrefsGoPro.proLifecycleWaiter() {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        while(true) {
            delay(1000)
            ActPrefsGoPro.refreshSummary(this@proLifecycleWaiter)
        }
    }
}
