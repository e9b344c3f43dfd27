/*
 * Every three seconds while keep-alive is active, dispatches an event and waits for its callback
 * before pausing again, so dispatches never overlap; it loops until cancelled.
 */
package app.evnotia

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import app.evnotia.AppEvents as TokenHolder

class KeepAliveJob(
    private val controller: TokenHolder,
) {
    suspend fun run() {
        val channel = Channel<Boolean>(7)

        delay(3000L)
        while (true) {
            if (controller.getKeepAliveActive()) {
                controller.dispatch(
                    TokenHolder.getEventKey(),
                    Integer(controller.getEventSeq()),
                    true,
                    true,
                    { ok -> channel.trySend(ok); Unit }
                )
                // Suspends until the callback sends its result.
                channel.receive()
            }
            delay(3000L)
        }
    }
}
