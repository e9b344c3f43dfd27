package app.evnotia

import kotlinx.coroutines.channels.Channel

/**
 * Lets the telemetry poller go on once the frame it sent has been handled (sent, refused or
 * dropped): delivers the step's index to the poller's queue.
 */
class ResumeSignal(
    private val queue: Channel<Int>,
    private val step: Int
) : DataListener {
    override fun onResult(z10: Boolean) {
        queue.trySend(step)
    }
}
