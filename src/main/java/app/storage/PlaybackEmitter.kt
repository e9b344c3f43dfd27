package app.storage

import app.capture.CaptureFlags
import app.dalritec.HandlerHolder
import app.util.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * Hands the replayed frames to the session handler as source 4, which it accepts only in playback
 * mode, for the current bike. Runs on the main scope until the playback has ended.
 */
class PlaybackEmitter(private val frames: SharedFlow<Any?>, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val feed = scope.launch {
            frames.collect { frame ->
                if (frame is PlaybackFrame) {
                    HandlerHolder.recordSample(frame.time, frame.what, 4, frame.link, frame.data, AppSettings.currentBike.mac)
                }
            }
        }
        while (CaptureFlags.running) {
            delay(1000L)
        }
        feed.cancel()
    }
}
