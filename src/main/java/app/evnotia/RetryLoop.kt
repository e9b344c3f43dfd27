/*
 * Updates and refreshes the monitor once per second, ten times.
 */
package app.evnotia

import kotlinx.coroutines.delay

suspend fun retryLoop(owner: AppEvents) {
    repeat(10) {
        delay(1000L)
        val obj = owner.monitor
        obj.update()
        obj.refresh()
    }
}
