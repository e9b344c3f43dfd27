/*
 * Loads the trip record, then starts analysis again from position zero.
 */
package app.video.overlay

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay

suspend fun ActVideoOverlay.seekToZeroRetryTask() {
    loadTripRecord()
    startAnalysis(0L)
}
