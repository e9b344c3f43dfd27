/*
 * Loads the trip record, then starts analysis at the configured settings.time.
 */
package app.video.overlay

import com.pelderex.vespasnoop.ui.video.ActVideoOverlay

suspend fun ActVideoOverlay.seekToConfiguredStartTask() {
    loadTripRecord()
    startAnalysis(settings.time)
}
