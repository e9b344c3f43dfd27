package app.video.overlay

import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import com.pelderex.vespasnoop.ui.video.ActVideoOverlay
import kotlinx.coroutines.delay

/**
 * Shows the export's progress twice a second while the transformer runs, with a cancel button;
 * ends when the transformer is done or dropped (onCompleted/onError clear encoder).
 */
suspend fun ActVideoOverlay.exportMonitor() {
    val holder = ProgressHolder()
    while (true) {
        val transformer = encoder ?: return
        if (transformer.getProgress(holder) == Transformer.PROGRESS_STATE_AVAILABLE) {
            exportProgressMs = durationMs * holder.progress / 100
            setStatus("Processing " + holder.progress + "%", Runnable { cancelExport() })
        } else {
            setStatus("Processing", Runnable { cancelExport() })
        }
        delay(500L)
    }
}
