package app.storage

import android.os.SystemClock
import app.capture.CaptureFlags
import app.evnotia.PlaybackCounter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Paces the playback: after a frame has gone to the handler's feed, waits until its recorded offset
 * from the first frame (firstTime, set with seenFirst) has passed since startedAt (elapsedRealtime),
 * so the frames keep their recorded timing. Counts the frames in count, reports progress through
 * counter, and cancels the playback job when a stop is requested (message 10 or the session's end).
 */
class PlaybackCollector(
    private val jobRef: Ref.ObjectRef<Any?>,
    private val count: Ref.IntRef,
    private val firstTime: Ref.ObjectRef<Any?>,
    private val seenFirst: Ref.BooleanRef,
    private val counter: PlaybackCounter,
    private val startedAt: Ref.LongRef,
    completion: Continuation<*>?,
) : suspend (PlaybackFrame) -> Unit {

    override suspend fun invoke(frame: PlaybackFrame) {
        if (!seenFirst.element) {
            seenFirst.element = true
            firstTime.element = frame.time
        }
        count.element++
        counter.report(count.element)
        var wait = frame.time - (firstTime.element as Long) - (SystemClock.elapsedRealtime() - startedAt.element)
        while (true) {
            if (CaptureFlags.stopRequested) {
                (jobRef.element as Job?)?.cancel()
                return
            }
            if (wait <= 0L) return
            delay(minOf(wait, STEP_MS))
            wait -= STEP_MS
        }
    }

    private companion object {
        const val STEP_MS = 250L
    }
}
