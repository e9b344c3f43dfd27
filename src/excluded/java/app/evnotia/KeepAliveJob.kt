package app.evnotia

import M6.c_2
import kotlinx.coroutines.delay
import signaturecheck.DispatchLambda

class KeepAliveJob(
    private val controller: TokenHolder,
) {
    suspend fun run() {
        val channel = c_2(7)

        // The first dispatch comes at least 3 s after start.
        delay(3000L)
        // Runs until the coroutine is cancelled, skipping dispatch while keep-alive is off.
        while (true) {
            if (controller.getKeepAliveActive()) {
                controller.dispatch(
                    TokenHolder.getEventKey(),
                    Integer(controller.getEventSeq()),
                    true,
                    true,
                    DispatchLambda(8, channel)
                )
                channel.C()
            }
            delay(3000L)
        }
    }
}
