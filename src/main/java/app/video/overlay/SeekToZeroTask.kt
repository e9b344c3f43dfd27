/*
 * Loads the trip record, then starts analysis from position zero.
 */
package app.video.overlay

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay

suspend fun ActVideoOverlay.seekToZeroTask() {
    loadTripRecord()
    startAnalysis(0L)
}
