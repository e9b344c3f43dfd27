/*
 * Loops forever, waking every 20 ms; it ends only when its coroutine is cancelled.
 */
package app.video.overlay

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay
import kotlinx.coroutines.delay

suspend fun ActVideoOverlay.pollingTask(): Nothing {
    while (true) {
        delay(20L)
    }
}
