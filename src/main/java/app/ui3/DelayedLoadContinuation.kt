/*
 * Waits 100 ms and clears job. Then, only when nothing is current and the held host is still
 * resumed, it takes the first pending request and makes it current as a HintTooltip observed
 * through a TooltipHolder for this manager.
 */
package app.ui3

import kotlinx.coroutines.delay

suspend fun TooltipManager.delayedLoad() {
    delay(100L)
    job = null

    when {
        (current == null) -> {
            val h   = hostRef.get()
            when {
                (h == null) || !h.resumed -> return
                else -> Unit
            }

            // An empty queue gives null here, so nothing is built.
            val next                = pending.removeFirstOrNull()
            when {
                (next != null) -> {
                    val hostActivity = hostRef.get()
                    when {
                        (hostActivity == null) -> Unit
                        else -> {
                            val observer = TooltipHolder(this@delayedLoad)
                            current = HintTooltip(
                                hostActivity, next.anchorId, next.gravity, next.tooltipId, next.key, observer
                            )
                        }
                    }
                }
            }
        }
    }
}
