package app.work

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker

/**
 * Passes doWork()'s Result and any exception straight through to the caller.
 */
internal suspend fun CoroutineWorker.runWorker(): ListenableWorker.Result {
    return doWork()
}
