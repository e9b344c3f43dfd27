/*
 * Runs ten rounds of a 500 ms delay plus owner.pause(1000), then clears the owner's task.
 */
package app.dalritec

import kotlinx.coroutines.delay

class RetryLoopJob(
    private val owner: Scheduler,
) {
    suspend fun run() {
        var index = 0
        while (index < 10) {
            delay(500L)
            owner.pause(1000L)
            index++
        }
        owner.setTask(null)
    }
}
