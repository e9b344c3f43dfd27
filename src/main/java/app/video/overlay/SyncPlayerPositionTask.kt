package app.video.overlay

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay
import kotlinx.coroutines.delay

/** While playing and ready, seeks slightly back and then to the current position again. */
suspend fun ActVideoOverlay.syncPlayerPositionTask() {
    delay(200)
    analysisJob = null
    val player = player
    // playbackState 3: ready
    if (playState == 1 && player != null && player.playbackState == 3) {
        val position: Long = player.currentPosition
        // Seeking 100 ms back first makes the second seek a real position change, e.g. 5000 → 4900
        // → 5000.
        seekPosition = position - 100
        player.seekTo(position - 100)
        seekPosition = position
        player.seekTo(position)
    }
}
