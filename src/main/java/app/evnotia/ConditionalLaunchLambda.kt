package app.evnotia

import kotlinx.coroutines.launch

/**
 * Outcome of a keep-alive write: a failed or unanswered one is sent again on the link's thread
 * (sendKeepAlive itself stops after six tries and once data flows).
 */
class ConditionalLaunchLambda(
    private val events: AppEvents,
    private val kind: Int
) : Function1<Boolean, Unit> {
    override fun invoke(ok: Boolean) {
        if (!ok) {
            events.getScope().launch { events.sendKeepAlive() }
        }
    }
}
