/*
 * Five times, 250 ms apart, enqueues CommandQueue entries 10 and 15, then resets sendJob to null.
 */
package app.lorlelio

import app.camera.CommandQueue
import com.pelderex.vespasnoop.ui.prefs.ActPrefsGoPro
import kotlinx.coroutines.delay

suspend fun ActPrefsGoPro.proGoPromoBlinker() {
    repeat(5) {
        CommandQueue.enqueue(10, 0, false, null, 30)
        CommandQueue.enqueue(15, 0, false, null, 30)
        delay(250)
    }
    sendJob = null
}
