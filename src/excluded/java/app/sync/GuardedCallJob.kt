/*
 * Passes the request to gate.collectTo. When TokenHolder.mode is TokenHolder.immediate it does so
 * at once; otherwise it first waits on awaitMatch of a semaphore stored on the request.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope

class GuardedCallJob(private val gate: SyncWorker, private val request: CallRequest): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (TokenHolder.mode === TokenHolder.immediate) {
            gate.collectTo(request)
            return
        }

        // Locking on the request means concurrent jobs for the same request create at most one
        // semaphore, which is seeded from request.permits and then reused by every later job.
        synchronized(request) {
            var sem = request.semaphore
            if (sem == null) {
                val maxConcurrency = request.permits
                sem = Semaphore2(1, Int.MAX_VALUE, 2)
                sem.update(maxConcurrency)
                request.semaphore = sem
            }
            sem
        }.awaitMatch(EmptyBlock())
        gate.collectTo(request)
    }
}
