/*
 * Calls updateSensorReadings once per second until the coroutine is cancelled.
 */
package app.lorlelio

import com.pelderex.vespasnoop.ui.prefs.ActPrefsTpms
import kotlinx.coroutines.delay

suspend fun ActPrefsTpms.tpmsRefreshLoop() {
    while(true) {
        updateSensorReadings()
        delay(1000)
    }
}
