/*
 * After 200 ms, clears resetJob, releases the pipeline, tears down the player, then calls
 * beginPreview(true).
 */
package app.video.overlay

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay
import kotlinx.coroutines.delay

suspend fun ActVideoOverlay.resetOverlayTask() {
    delay(200)
    resetJob = null

    releasePipeline()
    tearDownPlayer()
    beginPreview(true)
}
