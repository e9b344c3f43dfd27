/*
 * Throws IllegalStateException on every call instead of producing a Result.
 */
package app.work

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker

internal suspend fun CoroutineWorker.stubWork(): ListenableWorker.Result {
    throw IllegalStateException("Not implemented")
}
