/*
 * Calls updateProgress every 100 ms until its coroutine is cancelled.
 */
package app.video.overlay

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay
import kotlinx.coroutines.delay

suspend fun ActVideoOverlay.refreshTimeLoopTask(): Nothing {
    while (true) {
        delay(100L)
        updateProgress()
    }
}
