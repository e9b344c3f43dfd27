package app.flow

import android.util.Log
import app.capture.CaptureFlags
import app.dalritec.HandlerHolder
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * The end of a playback (kind 1, the only kind), finished, stopped or failed: the pipeline is free
 * again, and message 11 takes the session handler out of playback mode.
 */
class FlowTask(private val count: Ref.IntRef, completion: Continuation<*>?, private val kind: Int) :
    suspend (FlowCollector<Any?>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        check(kind == 1) { "FlowTask kind $kind" }
        Log.i("Playback", "ended after ${count.element} frames" + (cause?.let { ": $it" } ?: ""))
        CaptureFlags.running = false
        CaptureFlags.stopRequested = false
        HandlerHolder.getHandler()?.sendEmptyMessage(11)
    }
}
