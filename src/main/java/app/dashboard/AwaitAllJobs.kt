/*
 * Suspends until all jobs in the set complete, swallowing any CancellationException raised while
 * waiting.
 */
package app.dashboard

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import java.util.concurrent.CancellationException

suspend fun Set<Job>.awaitAllJobs() {
    try {
        this.joinAll()
    } catch (e: CancellationException) {
        // Cancellation is ignored
    }
}
